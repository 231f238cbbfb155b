/*
 * Reflection helpers for JPA-annotated classes: they read and write the field marked @Id or
 * @EmbeddedId, compare two entities by that value, and read @NamedQueries. Id access first
 * requires @Entity on the runtime class, then scans the declared fields of that class and each
 * superclass, making a matching field accessible inside a privileged block. getNamedQueries also
 * copies each name and query pair into a static map, and the one-argument getNamedQuery reads only
 * that map, so it finds a name only after its class has passed through getNamedQueries.
 */
package entities.util;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

public final class EntityHelper {



	/**
	 * Filled only by getNamedQueries; a name declared on two classes keeps the query of whichever
	 * class was scanned last.
	 */
	private static final Map<String, String> namedQueriesCache = new LinkedHashMap<String, String>();

	private EntityHelper() {
	}

	public static Object getValueId(Object instanceObject) {

		Object valueId = null;

		// A null argument fails here with a NullPointerException from isEntity, before any field
		// is read.
		if (!isEntity(instanceObject)) {
			throw new RuntimeException("A classe " + instanceObject.getClass().getName() + " não marcada @Entity");
		}

		// walks the class and all its superclasses looking for the id field
		Class classe = instanceObject.getClass();
		do {

			Field[] arrayField = classe.getDeclaredFields();

			for (final Field field : arrayField) {

				// The break below ends only the scan of the current class's fields; the do-while
				// still moves on to the superclass until getSuperclass returns null.
				if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(EmbeddedId.class)) {

					// Id fields are often private; without setAccessible, field.get would throw
					// IllegalAccessException.
					AccessController.doPrivileged(new PrivilegedAction() {

						public Object run() {
							field.setAccessible(true);
							return null;
						}
					});

					try {
						valueId = field.get(instanceObject);
					} catch (IllegalArgumentException ex) {
						throw new RuntimeException("O objeto passado como argumento é inválido", ex);
					} catch (IllegalAccessException ex) {
						throw new RuntimeException("O Id do objeto " + instanceObject.toString() + " não pode ser acessado", ex);
					}

					break;

				}

			}

		} while ((classe = classe.getSuperclass()) != null);

		// Stays null when no @Id or @EmbeddedId field exists in the hierarchy, as well as when the
		// field holds null.
		return valueId;

	}

	public static void setValueId(Object instanceObject, Object valueId) {

		if (!isEntity(instanceObject)) {
			throw new IllegalArgumentException("A classe " + instanceObject.getClass().getName() + " não marcada @Entity");
		}

		Class classe = instanceObject.getClass();
		do {

			Field[] arrayField = classe.getDeclaredFields();

			for (final Field field : arrayField) {

				if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(EmbeddedId.class)) {

					AccessController.doPrivileged(new PrivilegedAction() {

						public Object run() {
							field.setAccessible(true);
							return null;
						}
					});

					try {
						field.set(instanceObject, valueId);
					} catch (IllegalArgumentException ex) {
						throw new IllegalArgumentException("O objeto passado como argumento é inválido", ex);
					} catch (IllegalAccessException ex) {
						throw new RuntimeException("O Id do objeto " + instanceObject.toString() + " não pode ser acessado", ex);
					}

					break;

				}

			}

		} while ((classe = classe.getSuperclass()) != null);

	}

	/**
	 * Identity and null checks come first, so getValueId never sees null; two distinct instances
	 * both holding id 5L are equal, while an entity whose id is still null equals only itself.
	 */
	public static boolean equals(Object entityX, Object entityY) throws IllegalAccessException {

		if (entityX == entityY) {
			return true;
		}

		if (entityX == null || entityY == null) {
			return false;
		}

		Object idX = getValueId(entityX);
		Object idY = getValueId(entityY);

		if (idX == null || idY == null) {
			return false;
		}

		return idX.equals(idY);

	}

	public static String[] getNamedQueries(Class clazz) {

		List<String> listNamedQueries = new ArrayList<String>();

		NamedQueries namedQueriesAnnotation = (NamedQueries) clazz.getAnnotation(NamedQueries.class);

		if (namedQueriesAnnotation != null) {

			for (NamedQuery namedQuery : namedQueriesAnnotation.value()) {
				listNamedQueries.add(namedQuery.name());

				namedQueriesCache.put(namedQuery.name(), namedQuery.query());
			}

		}

		return listNamedQueries.toArray(new String[listNamedQueries.size()]);

	}

	public static String getNamedQuery(Class clazz, String namedQuery) {

		String query = null;

		if (clazz.isAnnotationPresent(NamedQueries.class)) {

			NamedQueries namedQueriesAnnotation = (NamedQueries) clazz.getAnnotation(NamedQueries.class);

			for (NamedQuery nq : namedQueriesAnnotation.value()) {

				if (nq.name().equals(namedQuery)) {
					query = nq.query();
					break;
				}

			}

		}

		return query;
	}

	public static String getNamedQuery(String namedQueryName) {
		return namedQueriesCache.get(namedQueryName);
	}

	public static boolean isEntity(Object entity) {
		return entity.getClass().isAnnotationPresent(Entity.class);
	}

}
