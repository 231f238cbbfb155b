/*
 * JSF converter that writes an entity as its class name, its id's class name and the id text
 * joined by colons. It reads such text back by rebuilding the id and looking the entity up through
 * a new DAO from DAOFactory. Example for a Category with id 5:
 * "example.Category:java.lang.Long:5".
 */
package entities.faces.jsf;

import entities.dao.DAOException;
import entities.dao.DAOFactory;
import entities.util.EntityHelper;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import util.reflection.ClassHelper;

/**
 * Converts an entity to "entity class:id class:id" and back, reading the entity through the DAO of
 * DAOFactory; null and "" convert to null.
 */
public class EntityConverter implements Converter {

    public String getAsString(final FacesContext context, final UIComponent component, final Object value) {
        if (value == null || "".equals(value)) {
            return "";
        }
        Object id = EntityHelper.getValueId(value);
        return value.getClass().getName() + ":" + id.getClass().getName() + ":" + id;
    }

    public Object getAsObject(final FacesContext context, final UIComponent component, final String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        // The limit of 3 keeps any colons inside the id text in the last part.
        String[] parts = value.split(":", 3);
        try {
            Class<?> entity = ClassHelper.getClass(parts[0]);
            // The id class needs a public constructor taking a String, as Long and Integer have;
            // e.g. new Long("5").
            Object id = ClassHelper.getClass(parts[1]).getConstructor(String.class).newInstance(parts[2]);
            return DAOFactory.getInstance().getDAO(entity).lookup(entity, id);
        } catch (DAOException ex) {
            throw new ConverterException(ex);
        } catch (ReflectiveOperationException ex) {
            throw new ConverterException(ex);
        }
    }
}
