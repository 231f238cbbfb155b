package entities.descriptor;

import java.lang.reflect.Type;

public interface IPropertyDescriptor extends IDescriptor {

    /** &#64;Id or &#64;EmbeddedId on the field or the getter. */
    boolean isIdentifier();

    /** Named value "secret", false by default. */
    boolean isSecret();

    /** No setter. */
    boolean isReadOnly();

    /** No getter. */
    boolean isWriteOnly();

    /**
     * A named value "required" or a Column that is not nullable.
     */
    boolean isRequired();

    PropertyType getPropertyType();

    Class<?> getPropertyClass();

    /** The element type of a generic collection, else null. */
    Type getPropertyGenericType();

    Class<?> getBeanType();

    /**
     * Null when no width applies.
     */
    Integer getDisplayWidth();

    int getDisplayRows();

    int getScale();

    int getPrecision();

    /**
     * Null when unset.
     */
    String getRegex();

    /** Never null; "" when there is none. */
    String getNamedQuery();
}
