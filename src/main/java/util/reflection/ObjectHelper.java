package util.reflection;

/**
 * Reflective instantiation that never throws.
 */
public final class ObjectHelper {

    private ObjectHelper() {
    }

    /**
     * A new instance of the named class, or null when it can't be made.
     */
    public static Object newInstance(final String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception ex) {
            return null;
        }
    }
}
