package util.convert;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the classpath bundle "messages" in the default locale, or the caller's defaults.
 */
public final class I18N {

    public static final String BUNDLE = "messages";

    private I18N() {
    }

    /**
     * The bundle, or null when the classpath has none.
     */
    public static ResourceBundle getResourceBundle() {
        try {
            // The context class loader finds the web application's bundle. The locale is the JVM
            // default, not the request's.
            return ResourceBundle.getBundle(BUNDLE, Locale.getDefault(), Thread.currentThread().getContextClassLoader());
        } catch (MissingResourceException ex) {
            // Returns null rather than throwing, so callers fall back to their defaults.
            return null;
        }
    }

    public static String getMessage(final String key, final String defaultMessage) {
        return getMessage(key, defaultMessage, null);
    }

    public static String getMessage(final String key, final String defaultMessage, final Object[] args) {
        ResourceBundle bundle = getResourceBundle();
        // A key missing from the bundle falls back to the default.
        String text = bundle != null && bundle.containsKey(key) ? bundle.getString(key) : defaultMessage;
        // With args the text is a MessageFormat pattern. For example, "{0} saved" with {"Item"}
        // gives "Item saved".
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
