/*
 * Lists the kinds of property the builders know, and maps a Java class plus an optional JPA
 * temporal type to one of them. EntityPropertyDescriptor uses converter as its last step, when no
 * named value or relation annotation decides the kind.
 */
package entities.descriptor;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.persistence.TemporalType;

/**
 * How a property is shown and edited.
 */
public enum PropertyType {

    TEXT, INTEGER, NUMERIC, BOOLEAN, DATE, TIME, DATETIME, ENUM, MEMO, BLOB, IMAGE, COLOR, COLLECTION,
    ENTITY_MANY_TO_ONE, ENTITY_ONE_TO_ONE, CUSTOM;

    /**
     * The type of a Java class; a date or calendar takes its kind from the temporal type, a
     * timestamp when none is given.
     */
    public static PropertyType converter(final Class<?> type, final TemporalType temporal) {
        if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN;
        }
        if (type == byte.class || type == short.class || type == int.class || type == long.class || type == Byte.class
                || type == Short.class || type == Integer.class || type == Long.class || type == BigInteger.class) {
            return INTEGER;
        }
        // Reached only after the integer checks, so BigDecimal, Float, Double and any other Number
        // become NUMERIC, as Product's price does.
        if (type == float.class || type == double.class || Number.class.isAssignableFrom(type)) {
            return NUMERIC;
        }
        // java.sql.Date and Time carry their own kind; java.sql.Timestamp is not matched here and
        // falls to the temporal check below.
        if (type == java.sql.Date.class || type == java.sql.Time.class) {
            return type == java.sql.Date.class ? DATE : TIME;
        }
        if (Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type)) {
            return temporal == TemporalType.DATE ? DATE : temporal == TemporalType.TIME ? TIME : DATETIME;
        }
        if (type.isEnum()) {
            return ENUM;
        }
        if (type == byte[].class || type == Byte[].class) {
            return BLOB;
        }
        // Anything else, including String and entity classes without relation annotations, becomes
        // TEXT.
        return Collection.class.isAssignableFrom(type) ? COLLECTION : TEXT;
    }
}
