package entities.descriptor;

/**
 * A nested table over the collection at the path value of the row, showing the descriptors of
 * object.
 */
public class TableDescriptor {

    private final String caption;
    private final String value;
    private final int colspan;
    private final Object object;

    /**
     * Values are kept as given; a null or empty path is not rejected.
     */
    public TableDescriptor(final String caption, final String value, final int colspan, final Object object) {
        this.caption = caption;
        this.value = value;
        this.colspan = colspan;
        this.object = object;
    }

    public String getCaption() {
        return caption;
    }

    public String getValue() {
        return value;
    }

    public int getColspan() {
        return colspan;
    }

    public Object getObject() {
        return object;
    }
}
