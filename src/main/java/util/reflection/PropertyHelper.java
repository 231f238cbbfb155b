/*
 * Finds a bean property through java.beans introspection, which also sees inherited getters, and
 * returns the enum constants of the property's type.
 */
package util.reflection;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public final class PropertyHelper {

    private PropertyHelper() {
    }

    /**
     * The constants, in declaration order, of the enum type of the bean's property.
     */
    public static Enum[] getEnumValues(final Class<?> bean, final String property) {
        try {
            for (PropertyDescriptor descriptor : Introspector.getBeanInfo(bean).getPropertyDescriptors()) {
                if (descriptor.getName().equals(property)) {
                    // When the property's type isn't an enum, getEnumConstants returns null, so
                    // this method returns null instead of throwing.
                    return (Enum[]) descriptor.getPropertyType().getEnumConstants();
                }
            }
        } catch (IntrospectionException ex) {
            throw new IllegalArgumentException(ex);
        }
        throw new IllegalArgumentException(bean.getName() + " não tem a propriedade " + property);
    }
}
