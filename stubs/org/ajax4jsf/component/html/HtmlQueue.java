/*
 * Stand-in for Ajax4jsf's request queue (a4j:queue). It writes nothing: without the Ajax4jsf
 * client there are no ajax requests to queue. RichFaces 3.x is not served by Maven Central.
 */
package org.ajax4jsf.component.html;

import javax.faces.component.UIPanel;

public class HtmlQueue extends UIPanel {
}
