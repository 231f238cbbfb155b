package entities.descriptor;

import util.jsf.IType;

/**
 * A method of a bean shown as a button. Named values: arg&lt;i&gt; (the class of parameter i),
 * displayName&lt;i&gt;, scale&lt;i&gt;, precision&lt;i&gt;, temporalType&lt;i&gt;, ContextName, reRender, oncomplete,
 * colspan.
 */
public interface IActionDescriptor extends IDescriptor, Cloneable {

    /** The button's text or EL. */
    String getValue();

    String getImageURL();

    /**
     * Types.COMMAND_BUTTON unless set.
     */
    IType getComponentType();

    void setComponentType(IType componentType);

    boolean isReadOnly();

    boolean isWriteOnly();

    boolean isImmediate();

    void setImmediate(boolean immediate);

    boolean isConfirm();

    void setConfirm(boolean confirm);

    /**
     * Never null.
     */
    String getConfirmMessage();

    boolean hasParams();

    /** EL text, never null. */
    String getMethodRendered();

    void setMethodRendered(String methodRendered);

    /** EL text, never null. */
    String getMethodDisabled();

    void setMethodDisabled(String methodDisabled);

    /**
     * Sets any named value, including those listed above.
     */
    void setValue(String attributeName, Object value);

    /**
     * A separate descriptor whose named values can change without affecting this one.
     */
    IActionDescriptor clone();
}
