/*
 * Builds descriptors for an entity class from java.beans introspection, so the class's BeanInfo
 * decides names, texts and named values. Property descriptors are sorted by where their field is
 * declared. The second overload picks named properties from that sorted list and returns them in
 * the caller's order.
 */
package entities.descriptor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Describes the properties of an entity class through java.beans, so that the entity's BeanInfo
 * can name, hide or tag them.
 */
public final class EntityDescriptorFactory {

    private EntityDescriptorFactory() {
    }

    public static BeanDescriptor createEntityDescriptor(final Class<?> type) {
        return beanInfo(type).getBeanDescriptor();
    }

    /**
     * Every property of the class but "class", in the order its fields are declared (superclass
     * first); properties without a field come last.
     */
    public static List<IDescriptor> createPropertyDescriptors(final Class<?> type) {
        final List<String> fields = new ArrayList<String>();
        // Walking up the hierarchy and inserting each class's fields at the front puts superclass
        // fields first, e.g. Base{id} and Product{name} give [id, name].
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            List<String> declared = new ArrayList<String>();
            for (Field field : c.getDeclaredFields()) {
                declared.add(field.getName());
            }
            fields.addAll(0, declared);
        }
        List<IDescriptor> descriptors = new ArrayList<IDescriptor>();
        for (PropertyDescriptor property : beanInfo(type).getPropertyDescriptors()) {
            if (!"class".equals(property.getName())) {
                descriptors.add(new EntityPropertyDescriptor(type, property));
            }
        }
        // Collections.sort is stable, so properties without a field keep their introspection order
        // among themselves at the end.
        Collections.sort(descriptors, new Comparator<IDescriptor>() {

            public int compare(final IDescriptor a, final IDescriptor b) {
                // The subtraction cannot overflow, since positions lie between 0 and the field
                // count.
                return position(a) - position(b);
            }

            private int position(final IDescriptor descriptor) {
                int index = fields.indexOf(descriptor.getName());
                // A property with no field of the same name sorts after every field.
                return index < 0 ? fields.size() : index;
            }
        });
        return descriptors;
    }

    /**
     * The named properties only, in the order of the names.
     */
    public static List<IDescriptor> createPropertyDescriptors(final Class<?> type, final List<String> names) {
        List<IDescriptor> all = createPropertyDescriptors(type);
        List<IDescriptor> descriptors = new ArrayList<IDescriptor>();
        for (String name : names) {
            for (IDescriptor descriptor : all) {
                // Names are trimmed, so " name" matches; an unknown name is skipped, and a
                // repeated name adds the descriptor twice.
                if (descriptor.getName().equals(name.trim())) {
                    descriptors.add(descriptor);
                }
            }
        }
        return descriptors;
    }

    private static BeanInfo beanInfo(final Class<?> type) {
        try {
            return Introspector.getBeanInfo(type);
        } catch (IntrospectionException ex) {
            // Introspection failures become unchecked exceptions.
            throw new IllegalArgumentException(ex);
        }
    }
}
