/*
 * Wraps one java.beans property of an entity class and answers the builders' questions from three
 * sources: named values copied from the BeanInfo descriptor, JPA annotations on the getter or the
 * field, and the property's Java type. Where both exist, named values take precedence over
 * annotations. The field is found by property name through the class and its superclasses.
 */
package entities.descriptor;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;

/**
 * A property of an entity: the names and values of its java.beans descriptor, the JPA
 * annotations of its field or getter.
 */
public class EntityPropertyDescriptor extends AbstractDescriptor implements IPropertyDescriptor {

    private final Class<?> beanType;
    private final Class<?> propertyClass;
    private final Method readMethod;
    private final Method writeMethod;
    private Field field;

    public EntityPropertyDescriptor(final Class<?> beanType, final PropertyDescriptor property) {
        copy(property);
        this.beanType = beanType;
        this.propertyClass = property.getPropertyType();
        this.readMethod = property.getReadMethod();
        this.writeMethod = property.getWriteMethod();
        // The search stops at the first class declaring a field with the property's name, so a
        // subclass field hides a superclass one; with none, field stays null and only getter
        // annotations count.
        for (Class<?> c = beanType; c != null && field == null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(getName());
            } catch (NoSuchFieldException ex) {
                continue;
            }
        }
    }

    private <A extends Annotation> A annotation(final Class<A> type) {
        // An annotation on the getter wins over one on the field; annotations on the setter are
        // never read.
        if (readMethod != null && readMethod.isAnnotationPresent(type)) {
            return readMethod.getAnnotation(type);
        }
        return field == null ? null : field.getAnnotation(type);
    }

    public boolean isIdentifier() {
        return annotation(Id.class) != null || annotation(EmbeddedId.class) != null;
    }

    public boolean isSecret() {
        return flag("secret");
    }

    public boolean isReadOnly() {
        return writeMethod == null;
    }

    public boolean isWriteOnly() {
        return readMethod == null;
    }

    /**
     * A named value "required" (java.beans' own, which &#64;BeanProperty sets) or &#64;Column(nullable = false).
     */
    public boolean isRequired() {
        Column column = annotation(Column.class);
        return flag("required") || column != null && !column.nullable();
    }

    /**
     * A named value "propertyType" first, then the JPA relation, then the Java type with its
     * &#64;Temporal; &#64;Lob text is a memo.
     */
    public PropertyType getPropertyType() {
        if (getValue("propertyType") != null) {
            // The named value must be the exact text of a constant, such as "MEMO"; other text
            // throws IllegalArgumentException.
            return PropertyType.valueOf(getValue("propertyType").toString());
        }
        if (annotation(ManyToOne.class) != null) {
            return PropertyType.ENTITY_MANY_TO_ONE;
        }
        if (annotation(OneToOne.class) != null) {
            return PropertyType.ENTITY_ONE_TO_ONE;
        }
        Temporal temporal = annotation(Temporal.class);
        PropertyType type = PropertyType.converter(propertyClass, temporal == null ? null : temporal.value());
        // Example: a String with @Lob becomes MEMO, while a byte[] with @Lob stays BLOB.
        return type == PropertyType.TEXT && annotation(Lob.class) != null ? PropertyType.MEMO : type;
    }

    public Class<?> getPropertyClass() {
        return propertyClass;
    }

    public Type getPropertyGenericType() {
        // The getter's generic return type is tried first, then the field's; List<Product> gives
        // Product, and a map gives only its first type argument.
        Type type = readMethod != null ? readMethod.getGenericReturnType() : field == null ? null : field.getGenericType();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
    }

    public Class<?> getBeanType() {
        return beanType;
    }

    /**
     * A named value "displayWidth", else the &#64;Column length of a text property; other
     * properties have no width.
     */
    public Integer getDisplayWidth() {
        Column column = annotation(Column.class);
        PropertyType type = getPropertyType();
        // Example: Product's name (TEXT with a @Column length of 40) gets width 40, quantity
        // (Integer, no @Column) gets null, and a set displayWidth is always used.
        if (value("displayWidth") == null && (column == null || type != PropertyType.TEXT && type != PropertyType.MEMO)) {
            return null;
        }
        return number("displayWidth", column == null ? 0 : column.length());
    }

    public int getDisplayRows() {
        return number("displayRows", 0);
    }

    public int getScale() {
        Column column = annotation(Column.class);
        // For Product's price this gives scale 2, and precision 10 below, unless named values
        // override them; a @Column without explicit values gives JPA's defaults.
        return number("scale", column == null ? 0 : column.scale());
    }

    public int getPrecision() {
        Column column = annotation(Column.class);
        return number("precision", column == null ? 0 : column.precision());
    }

    public String getRegex() {
        return (String) getValue("regex");
    }

    public String getNamedQuery() {
        // Falls back to the empty default, so callers test for "" rather than null.
        return value("namedQuery").toString();
    }
}
