/*
 * Wraps one component created by reflection and configures it through methods that each return the
 * factory; createComponent hands the component out. set decides whether a value becomes a value
 * expression, a Boolean attribute or a plain attribute. Converters, actions, listeners and select
 * items go through the interfaces the component must implement, so a call that doesn't fit the
 * component's class throws ClassCastException. Methods that build expressions need a current
 * FacesContext.
 */
package util.jsf;

import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.faces.component.ActionSource;
import javax.faces.component.ActionSource2;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UISelectItems;
import javax.faces.component.UISelectMany;
import javax.faces.component.UISelectOne;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.ActionListener;
import javax.faces.event.MethodExpressionValueChangeListener;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

/**
 * Makes a component and sets it up in a chain of calls. Text holding "#{" becomes an
 * expression, "true" and "false" become booleans, other values are set as they are; a null or
 * empty argument changes nothing.
 */
public final class ComponentFactory {

    private final UIComponentBase component;

    private ComponentFactory(final UIComponentBase component) {
        this.component = component;
    }

    /**
     * A Types constant then has prepare add its converter or escaping to the new component. Other
     * IType implementations get the bare component.
     */
    public static ComponentFactory getInstance(final IType type) {
        ComponentFactory factory = getInstance(type.getClassName());
        if (type instanceof Types) {
            try {
                ((Types) type).prepare(factory.component);
            } catch (ReflectiveOperationException ex) {
                // prepare throws this only when the entity converter class can't be loaded or
                // instantiated.
                throw new IllegalStateException(ex);
            }
        }
        return factory;
    }

    public static ComponentFactory getInstance(final String className) {
        try {
            // The class needs a public no-argument constructor. A class not extending
            // UIComponentBase fails with ClassCastException, not the exception below.
            return new ComponentFactory((UIComponentBase) Class.forName(className).newInstance());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("Componente " + className + " não pode ser criado", ex);
        }
    }

    public UIComponentBase createComponent() {
        return component;
    }

    /**
     * Only null and "" count as empty, so a blank " " is still set.
     */
    private static boolean empty(final Object value) {
        return value == null || "".equals(value);
    }

    private static FacesContext context() {
        return FacesContext.getCurrentInstance();
    }

    private static ExpressionFactory expressions() {
        return context().getApplication().getExpressionFactory();
    }

    public ComponentFactory set(final String name, final Object value) {
        if (empty(value)) {
            return this;
        }
        // Any string containing "#{" becomes an expression, so mixed text such as "Hi
        // #{user.name}" is evaluated as a composite expression when read.
        if (value instanceof String && ((String) value).contains("#{")) {
            component.setValueExpression(name,
                    expressions().createValueExpression(context().getELContext(), (String) value, Object.class));
        } else if ("true".equals(value) || "false".equals(value)) {
            component.getAttributes().put(name, Boolean.valueOf((String) value));
        } else {
            component.getAttributes().put(name, value);
        }
        return this;
    }

    /**
     * Entries are applied in the map's iteration order. Null or empty values are skipped, as in
     * any set call.
     */
    public ComponentFactory set(final Map<String, Object> attributes) {
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            set(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public ComponentFactory setId(final String id) {
        if (!empty(id)) {
            component.setId(id);
        }
        return this;
    }

    public ComponentFactory setParent(final UIComponent parent) {
        if (parent != null) {
            // Adding to the parent's children list also sets the component's parent.
            parent.getChildren().add(component);
        }
        return this;
    }

    public ComponentFactory setValue(final Object value) {
        return set("value", value);
    }

    public ComponentFactory setBinding(final String binding) {
        return set("binding", binding);
    }

    public ComponentFactory setRendered(final Object rendered) {
        return set("rendered", rendered);
    }

    public ComponentFactory setDisabled(final Object disabled) {
        return set("disabled", disabled);
    }

    public ComponentFactory setReadOnly(final Object readOnly) {
        return set("readonly", readOnly);
    }

    public ComponentFactory setImmediate(final Object immediate) {
        return set("immediate", immediate);
    }

    public ComponentFactory setHint(final String hint) {
        return set("title", hint);
    }

    public ComponentFactory setSize(final Integer size) {
        return set("size", size);
    }

    public ComponentFactory setImage(final String url, final String alt) {
        return set("image", url).set("alt", alt);
    }

    public ComponentFactory setConverter(final Converter converter) {
        if (converter != null) {
            ((ValueHolder) component).setConverter(converter);
        }
        return this;
    }

    public ComponentFactory setAction(final String action) {
        if (!empty(action)) {
            ((ActionSource2) component).setActionExpression(
                    expressions().createMethodExpression(context().getELContext(), action, Object.class, new Class[0]));
        }
        return this;
    }

    public ComponentFactory setValueChangeListener(final String listener) {
        if (!empty(listener)) {
            ((EditableValueHolder) component).addValueChangeListener(new MethodExpressionValueChangeListener(
                    expressions().createMethodExpression(context().getELContext(), listener, null,
                            new Class[] {ValueChangeEvent.class})));
        }
        return this;
    }

    public ComponentFactory addActionListener(final ActionListener listener) {
        if (listener != null) {
            ((ActionSource) component).addActionListener(listener);
        }
        return this;
    }

    public ComponentFactory setHeader(final UIComponent header) {
        return facet("header", header);
    }

    public ComponentFactory setHeader(final String header) {
        // The text goes into an output-text facet built through this factory, so "#{...}" header
        // text is evaluated too.
        return empty(header) ? this : setHeader(getInstance(Types.OUTPUT_TEXT).setValue(header).createComponent());
    }

    public ComponentFactory setFooter(final UIComponent footer) {
        return facet("footer", footer);
    }

    private ComponentFactory facet(final String name, final UIComponent facet) {
        if (facet != null) {
            component.getFacets().put(name, facet);
        }
        return this;
    }

    public ComponentFactory setBody(final UIComponent body) {
        return addChild(body);
    }

    public ComponentFactory addChild(final UIComponent child) {
        if (child != null) {
            component.getChildren().add(child);
        }
        return this;
    }

    public ComponentFactory addChildren(final List<? extends UIComponent> children) {
        if (children != null) {
            for (UIComponent child : children) {
                addChild(child);
            }
        }
        return this;
    }

    public ComponentFactory setItems(final List<SelectItem> items) {
        if (items != null) {
            // Each call adds a new UISelectItems child, so two calls give the component both
            // lists.
            UISelectItems selectItems = new UISelectItems();
            selectItems.setValue(items);
            addChild(selectItems);
        }
        return this;
    }

    public boolean hasSelectItems() {
        // setItems doesn't check this.
        return component instanceof UISelectOne || component instanceof UISelectMany;
    }
}
