package entities.descriptor;

/**
 * What the builders read of a property or action. Names, texts and named values are those of
 * java.beans.FeatureDescriptor, so a BeanInfo or a caller's setValue can set them.
 */
public interface IDescriptor {

    String getName();

    /**
     * The name when no display name is set.
     */
    String getDisplayName();

    String getShortDescription();

    boolean isHidden();

    /** Shown as a column of the list; named value "summary", true by default. */
    boolean isSummary();

    /** Named value "orderable", false by default. */
    boolean isOrderable();

    /** Named value "filterable", false by default. */
    boolean isFilterable();

    /**
     * The raw value, null when unset; defaults don't apply.
     */
    Object getValue(String attributeName);
}
