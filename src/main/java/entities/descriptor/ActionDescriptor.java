/*
 * Describes one bean method as a command button. The constructor records the method name, the
 * component type and per-parameter values, and the getters read named values with defaults from
 * AbstractDescriptor. clone builds a fresh descriptor from the same method, then copies this one's
 * names and values into its own table.
 */
package entities.descriptor;

import java.lang.reflect.Method;

import util.convert.I18N;
import util.jsf.IType;
import util.jsf.Types;

/**
 * A bean method shown as a button. Parameter i gives the values arg&lt;i&gt; (its class),
 * displayName&lt;i&gt; (its name), scale&lt;i&gt; and precision&lt;i&gt; (0); the rest are named values
 * that a caller sets.
 */
public class ActionDescriptor extends AbstractDescriptor implements IActionDescriptor {

    private final Method method;

    public ActionDescriptor(final Method method) {
        this.method = method;
        setName(method.getName());
        setValue("componentType", Types.COMMAND_BUTTON);
        for (int i = 0; i < method.getParameterTypes().length; i++) {
            setValue("arg" + i, method.getParameterTypes()[i]);
            setValue("displayName" + i, method.getParameters()[i].getName());
            // Example: a two-parameter method gets arg0, arg1, displayName0, displayName1 and four
            // zero entries for scale and precision.
            setValue("scale" + i, 0);
            setValue("precision" + i, 0);
        }
    }

    public String getValue() {
        // A "value" set by a caller wins; otherwise the display name is used, which java.beans
        // falls back to the name, that is, the method name.
        return getValue("value") != null ? getValue("value").toString() : getDisplayName();
    }

    public String getImageURL() {
        return value("imageURL").toString();
    }

    public IType getComponentType() {
        return (IType) getValue("componentType");
    }

    public void setComponentType(final IType componentType) {
        setValue("componentType", componentType);
    }

    public boolean isReadOnly() {
        // readOnly, writeOnly, immediate and confirm have no default, so they read false until
        // set.
        return flag("readOnly");
    }

    public boolean isWriteOnly() {
        return flag("writeOnly");
    }

    public boolean isImmediate() {
        return flag("immediate");
    }

    public void setImmediate(final boolean immediate) {
        setValue("immediate", immediate);
    }

    public boolean isConfirm() {
        return flag("confirm");
    }

    public void setConfirm(final boolean confirm) {
        setValue("confirm", confirm);
    }

    public String getConfirmMessage() {
        Object message = getValue("confirmMessage");
        // Without a set message, passes the key action.confirmMessage and the fallback text
        // "Confirma?" to I18N.
        return message != null ? message.toString() : I18N.getMessage("action.confirmMessage", "Confirma?");
    }

    public boolean hasParams() {
        return method.getParameterTypes().length > 0;
    }

    public String getMethodRendered() {
        return value("methodRendered").toString();
    }

    public void setMethodRendered(final String methodRendered) {
        setValue("methodRendered", methodRendered);
    }

    public String getMethodDisabled() {
        return value("methodDisabled").toString();
    }

    public void setMethodDisabled(final String methodDisabled) {
        setValue("methodDisabled", methodDisabled);
    }

    @Override
    public IActionDescriptor clone() {
        ActionDescriptor copy = new ActionDescriptor(method);
        // The constructor resets componentType and the parameter values, and copy then overwrites
        // them with this descriptor's entries.
        copy.copy(this);
        return copy;
    }
}
