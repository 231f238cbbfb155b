/*
 * Base for descriptors that store every setting as a java.beans named value. Typed helpers read
 * those values and fall back to a shared default table when a value is unset.
 */
package entities.descriptor;

import java.beans.FeatureDescriptor;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * A descriptor on java.beans: names, texts and named values as FeatureDescriptor keeps them.
 */
public abstract class AbstractDescriptor extends FeatureDescriptor implements IDescriptor {

    /**
     * The named values that have no JPA source, and their defaults.
     */
    private static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

    static {
        DEFAULTS.put("summary", true);
        DEFAULTS.put("secret", false);
        DEFAULTS.put("orderable", false);
        DEFAULTS.put("filterable", false);
        DEFAULTS.put("displayRows", 0);
        DEFAULTS.put("namedQuery", "");
        DEFAULTS.put("imageURL", "");
        DEFAULTS.put("methodRendered", "");
        DEFAULTS.put("methodDisabled", "");
    }

    /**
     * Takes the names, texts and values of another descriptor.
     */
    protected void copy(final FeatureDescriptor from) {
        setName(from.getName());
        setDisplayName(from.getDisplayName());
        setShortDescription(from.getShortDescription());
        setHidden(from.isHidden());
        // Values are copied as references, so a mutable value is shared with the source while the
        // two tables stay separate.
        for (String name : Collections.list((Enumeration<String>) from.attributeNames())) {
            setValue(name, from.getValue(name));
        }
    }

    protected Object value(final String name) {
        Object value = getValue(name);
        // The default applies only when the named value is absent or null; a name with neither a
        // value nor a default yields null.
        return value != null ? value : DEFAULTS.get(name);
    }

    protected boolean flag(final String name) {
        // Any value whose text is "true", ignoring case, counts as true; a missing name without a
        // default reads as "null" and so as false.
        return Boolean.parseBoolean(String.valueOf(value(name)));
    }

    protected int number(final String name, final int otherwise) {
        Object value = value(name);
        // The value's text is parsed, so "12" works as 12 and non-numeric text throws
        // NumberFormatException; otherwise is used only when there is neither a value nor a
        // default.
        return value == null ? otherwise : Integer.parseInt(value.toString());
    }

    public boolean isSummary() {
        return flag("summary");
    }

    public boolean isOrderable() {
        return flag("orderable");
    }

    public boolean isFilterable() {
        return flag("filterable");
    }
}
