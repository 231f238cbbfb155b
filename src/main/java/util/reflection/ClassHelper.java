/*
 * Static class lookups: by name through Class.forName with the caller's class loader, or from an
 * instance, where a null object throws NullPointerException.
 */
package util.reflection;

public final class ClassHelper {

    private ClassHelper() {
    }

    /**
     * The class of that name; an unknown name throws IllegalArgumentException.
     */
    public static Class<?> getClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException("Classe " + className + " não existe", ex);
        }
    }

    public static Class<?> getClass(final Object object) {
        return object.getClass();
    }
}
