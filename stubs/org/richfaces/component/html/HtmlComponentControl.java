/*
 * Stand-in for RichFaces 3.3's component control (rich:componentControl). It writes nothing:
 * there is no RichFaces client script to drive. RichFaces 3.x is not served by Maven Central;
 * this plain JSF component lets the library's builders run without it.
 */
package org.richfaces.component.html;

import javax.faces.component.UIPanel;

public class HtmlComponentControl extends UIPanel {
}
