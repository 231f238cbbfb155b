/*
 * Stand-in for Ajax4jsf's output panel (a4j:outputPanel). It writes its children; there is no
 * ajax re-rendering. RichFaces 3.x is not served by Maven Central; this plain JSF component lets
 * the library's builders run without it.
 */
package org.ajax4jsf.component.html;

import javax.faces.component.UIPanel;

public class HtmlAjaxOutputPanel extends UIPanel {
}
