/*
 * Writes one inline script, after the component renders, that applies a jQuery input mask to every
 * date input below this component's parent. encodeEnd asks select to walk the parent's subtree and
 * build a CSS selector from each UIInput whose DateTimeConverter pattern equals getPattern(). No
 * script is written when nothing matches. Subclasses change the pattern and the mask by overriding
 * the two protected methods.
 */
package entities.faces.jsf.components;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.DateTimeConverter;

/**
 * Writes the script that applies the masked-input plugin (jquery.maskedinput) to the date inputs
 * beside it: the inputs under its parent that convert with the date pattern.
 */
public class MaskInputDate extends UIComponentBase {

    /**
     * Compared with String.equals, so an input whose converter uses any other pattern, even one
     * that only adds a time, stays unmasked.
     */
    protected String getPattern() {
        return "dd/MM/yyyy";
    }

    protected String getMask() {
        return "99/99/9999";
    }

    @Override
    public String getFamily() {
        return "entities.MaskInput";
    }

    @Override
    public void encodeEnd(final FacesContext context) throws IOException {
        StringBuilder selector = new StringBuilder();
        select(getParent(), selector);
        if (selector.length() > 0) {
            ResponseWriter writer = context.getResponseWriter();
            writer.startElement("script", this);
            writer.writeAttribute("type", "text/javascript", null);
            // The guard skips the call when jQuery or the plugin is absent from the page, and
            // jQuery(function) waits for the DOM to be ready.
            writer.write("if (window.jQuery && jQuery.fn.mask) jQuery(function($) { $(\"" + selector + "\").mask('" + getMask()
                    + "'); });");
            writer.endElement("script");
        }
    }

    private void select(final UIComponent component, final StringBuilder selector) {
        for (UIComponent child : component.getChildren()) {
            if (child instanceof UIInput && ((UIInput) child).getConverter() instanceof DateTimeConverter
                    && getPattern().equals(((DateTimeConverter) ((UIInput) child).getConverter()).getPattern())) {
                // The selector matches by the end of the client id, so id "born" inside form "f"
                // matches the rendered id "f:born". The indexOf check keeps each id once.
                String input = "input[id$=':" + child.getId() + "']";
                if (selector.indexOf(input) < 0) {
                    selector.append(selector.length() > 0 ? ", " : "").append(input);
                }
            }
            select(child, selector);
        }
    }
}
