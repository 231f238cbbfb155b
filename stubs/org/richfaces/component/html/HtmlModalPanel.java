/*
 * Stand-in for RichFaces 3.3's modal panel (rich:modalPanel). It writes its children in place; it
 * neither hides nor shows them as a dialog. RichFaces 3.x is not served by Maven Central; this
 * plain JSF component lets the library's builders run without it.
 */
package org.richfaces.component.html;

import javax.faces.component.UIPanel;

public class HtmlModalPanel extends UIPanel {
}
