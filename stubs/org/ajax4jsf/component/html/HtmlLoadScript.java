/*
 * Stand-in for Ajax4jsf's script loader (a4j:loadScript): writes a script tag for its src as it
 * is given. RichFaces 3.x is not served by Maven Central, so its resource:/// addresses are not
 * served either.
 */
package org.ajax4jsf.component.html;

import java.io.IOException;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class HtmlLoadScript extends UIComponentBase {

    @Override
    public String getFamily() {
        return "org.ajax4jsf.LoadScript";
    }

    @Override
    public void encodeEnd(final FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("script", this);
        writer.writeAttribute("type", "text/javascript", null);
        writer.writeURIAttribute("src", getAttributes().get("src"), "src");
        writer.endElement("script");
    }
}
