/*
 * Holds one captioned group of a page: its caption, the maximum number of label/value column
 * pairs, the column span the group takes and the object it carries.
 */
package entities.descriptor;

/**
 * A captioned group of descriptors laid out in at most maxColumns label/value pairs.
 */
public class GroupDescriptor {

    private final String caption;
    private final int maxColumns;
    private final int colspan;
    /**
     * Typed as Object, so the builders that create a group decide what it holds.
     */
    private final Object object;

    public GroupDescriptor(final String caption, final int maxColumns, final int colspan, final Object object) {
        this.caption = caption;
        this.maxColumns = maxColumns;
        this.colspan = colspan;
        this.object = object;
    }

    public String getCaption() {
        return caption;
    }

    public int getMaxColumns() {
        return maxColumns;
    }

    public int getColspan() {
        return colspan;
    }

    public Object getObject() {
        return object;
    }
}
