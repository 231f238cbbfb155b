/*
 * Base for JSF tests on the myfaces-test harness, installing a real expression factory after the
 * mock application is set up. It adds two helpers: one reads an attribute's EL text, the other
 * searches a component tree by id.
 */
package entities.faces.jsf;

import com.sun.el.ExpressionFactoryImpl;

import javax.faces.component.UIComponent;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockApplication12;

/**
 * A FacesContext of the myfaces-test harness with a full EL implementation.
 */
public abstract class FacesTestCase extends AbstractJsfTestCase {

    @Override
    protected void setUpApplication() throws Exception {
        super.setUpApplication();
        ((MockApplication12) application).setExpressionFactory(new ExpressionFactoryImpl());
    }

    /** The expression text of a component's attribute, or its literal value. */
    public static Object el(UIComponent component, String name) {
        // A bound expression takes precedence over a literal attribute value.
        return component.getValueExpression(name) != null ? component.getValueExpression(name).getExpressionString()
                : component.getAttributes().get(name);
    }

    /**
     * Depth-first search over facets and children, matching local ids. It returns the first match
     * in iteration order, or null.
     */
    public static UIComponent find(UIComponent parent, String id) {
        for (java.util.Iterator<UIComponent> all = parent.getFacetsAndChildren(); all.hasNext();) {
            UIComponent child = all.next();
            UIComponent found = id.equals(child.getId()) ? child : find(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
