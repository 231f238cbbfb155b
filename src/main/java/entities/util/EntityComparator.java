/*
 * Compares any objects by String.valueOf, so a null sorts as the text "null"; descending order
 * negates the result.
 */
package entities.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders entities by their labels, toString(), ignoring case.
 */
public class EntityComparator implements Comparator<Object>, Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean ascending;

	public EntityComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(Object x, Object y) {
		int order = String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
		return ascending ? order : -order;
	}
}
