package entities.faces.jsf.components;

/**
 * Applies the masked-input plugin to the time inputs beside it.
 */
public class MaskInputTime extends MaskInputDate {

    @Override
    protected String getPattern() {
        // Must equal the TIME pattern in Types. A datetime pattern matches neither this nor the
        // date mask.
        return "HH:mm";
    }

    @Override
    protected String getMask() {
        return "99:99";
    }
}
