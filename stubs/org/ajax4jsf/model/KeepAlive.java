/*
 * Stand-in for Ajax4jsf's KeepAlive annotation, which asks that a request-scoped bean be kept
 * for the life of its page. RichFaces 3.x is not served by Maven Central; a JSF 2 application
 * gives the bean view scope to the same end.
 */
package org.ajax4jsf.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KeepAlive {
}
