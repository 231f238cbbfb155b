/*
 * Checks that EntityDescriptorFactory turns bean properties into IPropertyDescriptor objects
 * carrying a PropertyType, facts from JPA annotations, and values set through a BeanInfo.
 * model.Item covers how Java types map to property types. The Sample bean and its SampleBeanInfo
 * cover annotations, accessor shapes and BeanInfo overrides. describe gathers the results by name
 * in factory order, so assertions can look them up and check their order.
 */
package entities.descriptor;

import static org.junit.Assert.*;

import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import model.Item;
import model.Tag;

import org.junit.Test;

public class EntityDescriptorFactoryTest {

    /**
     * Getters return null and setters do nothing because only annotations and accessor signatures
     * are read. getComputed has no setter and setPin has no getter, which yields one read-only and
     * one write-only property.
     */
    public static class Sample {
        @Id
        public Integer getCode() { return null; }
        public void setCode(Integer code) { }
        @Column(nullable = false, length = 40)
        public String getTitle() { return null; }
        public void setTitle(String title) { }
        @Temporal(TemporalType.TIME)
        public Date getAt() { return null; }
        public void setAt(Date at) { }
        public Calendar getWhen() { return null; }
        public void setWhen(Calendar when) { }
        @OneToOne
        public Item getItem() { return null; }
        public void setItem(Item item) { }
        public List<Tag> getTags() { return null; }
        public void setTags(List<Tag> tags) { }
        public String getComputed() { return null; }
        public void setPin(String pin) { }
    }

    /**
     * The Introspector finds this class by the bean class name plus the BeanInfo suffix. It hides
     * code, renames title and flags pin with a secret value, and the test reads each of these back
     * through the descriptors.
     */
    public static class SampleBeanInfo extends SimpleBeanInfo {
        @Override
        public PropertyDescriptor[] getPropertyDescriptors() {
            try {
                // IGNORE_ALL_BEANINFO is required here: otherwise the Introspector would find this
                // same BeanInfo and call back into this method without end.
                PropertyDescriptor[] all = Introspector.getBeanInfo(Sample.class, Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors();
                for (PropertyDescriptor p : all) {
                    // setHidden runs for every property with the comparison result, so code is the
                    // only hidden one.
                    p.setHidden(p.getName().equals("code"));
                    if (p.getName().equals("title")) {
                        p.setDisplayName("Título");
                    } else if (p.getName().equals("pin")) {
                        p.setValue("secret", true);
                    }
                }
                return all;
            } catch (IntrospectionException ex) {
                // getPropertyDescriptors cannot declare the checked IntrospectionException, so it
                // is wrapped.
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * A LinkedHashMap keeps the factory's order so keySet().toString() can assert it. The cast
     * assumes every descriptor the factory returns for properties is an IPropertyDescriptor.
     */
    static Map<String, IPropertyDescriptor> describe(Class<?> type) {
        Map<String, IPropertyDescriptor> map = new LinkedHashMap<String, IPropertyDescriptor>();
        for (IDescriptor d : EntityDescriptorFactory.createPropertyDescriptors(type)) {
            map.put(d.getName(), (IPropertyDescriptor) d);
        }
        return map;
    }

    @Test
    public void describesTypesAnnotationsAndBeanInfoValues() {
        Map<String, IPropertyDescriptor> item = describe(Item.class);
        List<PropertyType> types = new ArrayList<PropertyType>();
        for (IPropertyDescriptor d : item.values()) {
            types.add(d.getPropertyType());
        }
        assertEquals("[id, name, qty, price, day, active, kind, notes, data, parent]", item.keySet().toString());
        // Each type lines up by position with the property name asserted on the line above.
        assertEquals("[INTEGER, TEXT, INTEGER, NUMERIC, DATE, BOOLEAN, ENUM, MEMO, BLOB, ENTITY_MANY_TO_ONE]", types.toString());
        assertTrue(item.get("id").isIdentifier());
        assertFalse(item.get("name").isIdentifier() || item.get("name").isRequired() || item.get("name").isSecret());
        // A display width is expected for name but not for price or notes.
        assertEquals(Integer.valueOf(20), item.get("name").getDisplayWidth());
        assertNull(item.get("price").getDisplayWidth());
        assertNull(item.get("notes").getDisplayWidth());
        assertEquals(2, item.get("price").getScale());
        assertEquals(10, item.get("price").getPrecision());
        assertTrue(item.get("qty").isSummary() && !item.get("qty").isOrderable() && !item.get("qty").isFilterable());
        assertEquals("", item.get("parent").getNamedQuery());

        Map<String, IPropertyDescriptor> sample = describe(Sample.class);
        assertTrue(sample.get("code").isIdentifier() && sample.get("code").isHidden());
        assertTrue(sample.get("title").isRequired());
        assertEquals("Título", sample.get("title").getDisplayName());
        assertEquals(Integer.valueOf(40), sample.get("title").getDisplayWidth());
        // A Date marked TemporalType.TIME maps to TIME, while an unannotated Calendar maps to
        // DATETIME.
        assertEquals(PropertyType.TIME, sample.get("at").getPropertyType());
        assertEquals(PropertyType.DATETIME, sample.get("when").getPropertyType());
        assertEquals(PropertyType.ENTITY_ONE_TO_ONE, sample.get("item").getPropertyType());
        assertEquals(PropertyType.COLLECTION, sample.get("tags").getPropertyType());
        // The generic element type is taken from the List<Tag> signature of the accessor.
        assertEquals(Tag.class, sample.get("tags").getPropertyGenericType());
        assertTrue(sample.get("computed").isReadOnly() && !sample.get("computed").isWriteOnly());
        assertTrue(sample.get("pin").isWriteOnly() && sample.get("pin").isSecret());
        ((FeatureDescriptor) sample.get("title")).setValue("propertyType", PropertyType.COLOR);
        assertEquals(PropertyType.COLOR, sample.get("title").getPropertyType());
    }
}
