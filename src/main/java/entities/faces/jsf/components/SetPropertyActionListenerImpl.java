/*
 * Action listener that evaluates one EL expression, or literal text, and writes the result into
 * another EL target when its component fires. Both expressions are rebuilt from the current
 * FacesContext on every event. It implements StateHolder so the two expression strings are kept
 * with the view across requests.
 */
package entities.faces.jsf.components;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

/**
 * When its button fires, sets the target expression to the value (an expression or plain text).
 */
public class SetPropertyActionListenerImpl implements ActionListener, StateHolder {

    private String value;
    private String target;
    private boolean transientValue;

    /**
     * View state restoration builds the listener with this constructor and then calls
     * restoreState.
     */
    public SetPropertyActionListenerImpl() {
    }

    public SetPropertyActionListenerImpl(final String value, final String target) {
        this.value = value;
        this.target = target;
    }

    public void processAction(final ActionEvent event) {
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext el = context.getELContext();
        ExpressionFactory expressions = context.getApplication().getExpressionFactory();
        Object result = expressions.createValueExpression(el, value, Object.class).getValue(el);
        expressions.createValueExpression(el, target, Object.class).setValue(el, result);
    }

    public Object saveState(final FacesContext context) {
        // restoreState reads the array in this order: value first, then target.
        return new String[] {value, target};
    }

    public void restoreState(final FacesContext context, final Object state) {
        value = ((String[]) state)[0];
        target = ((String[]) state)[1];
    }

    public boolean isTransient() {
        return transientValue;
    }

    public void setTransient(final boolean transientValue) {
        this.transientValue = transientValue;
    }
}
