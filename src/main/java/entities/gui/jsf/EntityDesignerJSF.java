/*
 * Builds a JSF component tree for an entity list screen from a ViewDescriptor, with filters, a
 * data table and its header and footer, and a modal dialog per action. createDataTable is the
 * entry point: it makes the containers and hands each descriptor section to createView, which
 * walks nested lists, arrays, groups and tables recursively and dispatches on each element's
 * runtime type to the field, filter and action builders. Every field gets both an input and an
 * output component, and only one of them is rendered per row, depending on the back bean's
 * isEditModeRow(dataItem). All builders are static and draw ids from the shared counter, so ids
 * depend on build order.
 */
package entities.gui.jsf;

import entities.descriptor.GroupDescriptor;
import entities.descriptor.IActionDescriptor;
import entities.descriptor.IDescriptor;
import entities.descriptor.IPropertyDescriptor;
import entities.descriptor.PropertyType;
import entities.descriptor.TableDescriptor;
import entities.descriptor.ViewDescriptor;
import entities.faces.jsf.EntityConverter;
import entities.faces.jsf.components.SetPropertyActionListenerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponentBase;
import javax.faces.component.UIData;
import javax.faces.component.UISelectItem;
import javax.faces.convert.Converter;
import javax.faces.event.ActionListener;
import javax.persistence.TemporalType;

import util.jsf.ComponentFactory;
import util.jsf.IType;
import util.jsf.Types;
import util.reflection.PropertyHelper;

/**
 * Stateless holder of static builder methods; the only shared state is the id counter, which every
 * builder increments while building.
 */
public class EntityDesignerJSF {
    /**
     * Marker searched for in action EL strings and replaced by "{" + backBeanName + "."; for
     * example, with bean "pedidoBB", "#{this.canEdit}" becomes "#{pedidoBB.canEdit}".
     */
    private static final String THIS = "{this.";
    /**
     * Shared across all calls and threads, never reset; createDataTable is synchronized so that
     * builds on several threads take distinct values. Every generated id appends the next value,
     * so ids stay distinct within one JVM run but differ between runs.
     */
    private static int count = 0;

    /**
     * Returns the data table, already bound to the back bean, with its header and footer attached
     * only when they received children; filters end up under the form and action dialogs and view
     * parameters under root. backBeanName must be non-null, and view must be non-null because its
     * sections are read without checks.
     */
    public static synchronized UIData createDataTable(
        UIComponentBase root, UIComponentBase form, ViewDescriptor view,
        String backBeanName) {
        if (backBeanName == null) {
            throw new NullPointerException("Nome do Back Bean Não pode ser Null");
        } else {
            // The filter group is parented to the form, while header and footer get no parent here
            // and are attached to the table further down only if something was built into them.
            UIComponentBase filters =
                ComponentFactory.getInstance(Types.PANEL_GROUP)
                                .setId("id" + count++).setParent(form)
                                .createComponent();
            
            UIComponentBase header =
                ComponentFactory.getInstance(Types.PANEL_GROUP)
                                .setId("id" + count++).createComponent();
            
            UIComponentBase footer =
                ComponentFactory.getInstance(Types.PANEL_GROUP)
                                .setId("id" + count++).createComponent();

            // Every generated EL uses the row variable "dataItem" (for example
            // isEditModeRow(dataItem)), so this var name must stay in step with the builders. The
            // id is fixed, not counter based, so one naming container can hold only one such
            // table.
            UIData htmlDataTable =
                (UIData) ComponentFactory.getInstance(Types.DATA_TABLE)
                                         .setId("dataTable")
                                         .setValue("#{" + backBeanName +
                                                   ".dataList}")
                                         .setBinding("#{" + backBeanName +
                                                     ".autoDataTable}")
                                         .set("var", "dataItem")
                                         .set("rows", "#{" + backBeanName +
                                                      ".rows}")
                                         .set("width", "100%")
                .createComponent();

            // Body descriptors go straight into the UIData, so each property or action there
            // becomes its own column through createColumn. In the filter section, only property
            // descriptors whose "facet" value is "filters" become filter inputs; other elements
            // are built as ordinary fields.
            createView(view.getFilterDescriptors(), filters, "dataItem", backBeanName);
            createView(view.getHeaderDescriptors(), header, "dataItem", backBeanName);
            createView(view.getBodyDescriptors(), htmlDataTable, "dataItem", backBeanName);
            createView(view.getFooterDescriptors(), footer, "dataItem", backBeanName);
            
            // An empty header or footer group is skipped so the table does not get an empty header
            // or footer facet.
            if (header.getChildCount() > 0)
                htmlDataTable.setHeader(header);
            
            if (footer.getChildCount() > 0)
                htmlDataTable.setFooter(footer);

            // One modal dialog is built per view action, whether or not it declares arguments. Its
            // id is derived from the action name in the same way that createAction derives the id
            // it opens, so the two must stay in step.
            for (IActionDescriptor action :
                 view.getActions()) {
                root.getChildren().add(createViewParams(action, "dataItem", backBeanName));
            }

            // Each entry of the view's parameter map becomes a UIParameter under root, with the
            // key as name and the value as given.
            for (Map.Entry param :
                 view.getParams().entrySet()) {
                ComponentFactory.getInstance("javax.faces.component.UIParameter")
                                .setParent(root).set("name", param.getKey())
                                .set("value", param.getValue())
                .createComponent();
            }
            
            return htmlDataTable;
        }
    }

    /**
     * Dispatches on the runtime type of object: a null element is skipped, and an unexpected type
     * throws RuntimeException. The filter test must come before the plain property test, because
     * both match IPropertyDescriptor. List elements go into the same parent in order, while an
     * array stands for one row of side-by-side elements.
     */
    private static void createView(Object object,
                                      UIComponentBase parent,
                                      String var,
                                      String backBeanName) {
        // The facet value is compared with equals, so only the exact, case-sensitive string
        // "filters" selects the filter branch.
        if (object instanceof IPropertyDescriptor &&
            ((IDescriptor)object).getValue("facet") != null && ((IDescriptor)object).getValue("facet").equals("filters")) {
            createFilter(parent, (IPropertyDescriptor)object, var,
                         backBeanName);                  
        } else if (object instanceof IPropertyDescriptor) {
            createField(parent, (IPropertyDescriptor)object, var,
                        backBeanName);
        } else if (object instanceof IActionDescriptor) {
            createAction(parent, (IActionDescriptor)object, var, backBeanName);
        } else if (object instanceof List) {
            for (Object subObject :
                 (List)object) {
                createView(subObject, parent, var, backBeanName);
            }
        } else if (object instanceof Object[]) {
            Object[] array = (Object[])object;
            // The parent is matched by exact class name, so subclasses of the panel group type
            // don't match. Inside a panel group the array is wrapped in a grid with two cells per
            // element (label and value); for example, three fields give six columns. Other parents
            // receive the elements directly.
            if (parent.getClass().getName().equals(Types.PANEL_GROUP.getClassName())) {
                parent =
                        ComponentFactory.getInstance(Types.PANEL_GRID)
                                        .setParent(parent)
                                        .setId("id" + count++)
                                        .set("columns", array.length * 2)
                        .createComponent();
            }
            for (Object subObject :
                 array) {
                createView(subObject, parent, var, backBeanName);
            }
        } else if (object instanceof GroupDescriptor) {
            // The caption is read with isEmpty at once, so the group must carry a non-null caption
            // here; the label is created only when the caption has text.
            GroupDescriptor group = (GroupDescriptor)object;
            UIComponentBase label = null;
            if (!group.getCaption().isEmpty())
                label =
                        ComponentFactory.getInstance(Types.LABEL)
                                        .setId("id" + count++)
                                        .setValue(group.getCaption())
                        .createComponent();
            // The inner grid gets two columns per logical column, one for the label and one for
            // the value; for example, maxColumns 3 gives 6 grid columns.
            UIComponentBase subParent =
                ComponentFactory.getInstance(Types.PANEL_GRID)
                                .setId("id" + count++)
                                .set("columns",
                                     group.getMaxColumns() * 2)
                .createComponent();
            // Placement depends on the parent. In a column, the caption label becomes the header
            // facet. In a UIData, a new column is made with the label as header. Otherwise a panel
            // group spanning 2×colspan cells is made (2 when colspan is 0 or less), with a titled
            // panel inside it when there is a caption.
            if (parent.getClass().getName().equals(Types.COLUMN.getClassName())) {
                parent.getFacets().put("header", label);
                parent.getChildren().add(subParent);
            } else if (parent instanceof UIData) {
                ComponentFactory.getInstance(Types.COLUMN)
                                .setId("col" + count++)
                                .setParent(parent).setHeader(label)
                                .addChild(subParent);
            } else {
                
                // For example, colspan 2 gives a group spanning 4 cells of the surrounding grid,
                // enough for two label/value pairs.
                parent =
                        ComponentFactory.getInstance(Types.PANEL_GROUP)
                                        .setId("id" + count++)
                                        .set("colspan",
                                             group.getColspan() > 0 ? group.getColspan() *2 : 2)
                                        .setParent(parent).createComponent();

                if (group.getCaption() != null && !group.getCaption().isEmpty())
                    parent =
                            ComponentFactory.getInstance(Types.PANEL)
                                            .setId("id" + count++)
                                            .setHeader(group.getCaption())
                                            .setParent(parent)
                                            .createComponent();
                
                
                // parent now refers to the titled panel when there is a caption, or to the
                // spanning group when there is none, so the grid lands inside the innermost
                // wrapper.
                parent.getChildren().add(subParent);
            }
            // Children are built into the inner grid after it has been placed, and they keep the
            // same row variable as the group.
            createView(group.getObject(), subParent, var, backBeanName);
        } else if (object instanceof TableDescriptor) {
            UIComponentBase label = null;
            TableDescriptor table = (TableDescriptor)object;
            if (!table.getCaption().isEmpty())
                label =
                        ComponentFactory.getInstance(Types.LABEL)
                                        .setId("id" + count++)
                                        .setValue(table.getCaption())
                        .createComponent();
            // The nested row variable comes from the property path with dots replaced; for
            // example, "itens.produtos" gives "itens_produtos", and children then build EL such as
            // "#{itens_produtos.preco}".
            String subVar = table.getValue().replace(".", "_");
            // The collection's value is resolved against the enclosing row variable; for example,
            // with var "dataItem" it becomes "#{dataItem.itens.produtos}".
            UIComponentBase subParent =
                ComponentFactory.getInstance(Types.OUTPUT_COLLECTION)
                                .setId("id" + count++)
                                .setValue("#{" + var + "." +
                                          table.getValue() + "}")
                                .set("var", subVar)
                                .set("width", "350px")
                                .set("height", "114px")
                .createComponent();
            // Same placement rules as for groups, except that outside tables and columns the
            // caption label goes to the collection's own header facet and no titled panel is made.
            if (parent.getClass().getName().equals(Types.COLUMN.getClassName())) {
                parent.getFacets().put("header", label);
                parent.getChildren().add(subParent);
            } else if (parent instanceof UIData) {
                ComponentFactory.getInstance(Types.COLUMN)
                                .setId("col" + count++)
                                .setParent(parent).setHeader(label)
                                .addChild(subParent);
            } else {
                parent =
                        ComponentFactory.getInstance(Types.PANEL_GROUP)
                                        .setId("id" + count++)
                                        .set("colspan", table.getColspan() > 0 ? table.getColspan() * 2 : 2)
                                        .setParent(parent)
                                        .createComponent();
                parent.getChildren().add(subParent);

                if (label != null)
                    subParent.getFacets().put("header", label);
            }
            // Children of the table are built inside the collection with the nested variable, so
            // their values are resolved per element rather than per outer row.
            createView(table.getObject(), subParent, subVar, backBeanName);
        } else if (object != null) {
            // Any descriptor type not handled above stops the build with the offending object in
            // the message.
            throw new RuntimeException("Tipo Inesperado :" + object);
        }
    }

    /**
     * Numeric and integer properties get right alignment, and everything else is top aligned only.
     * The id is "col" plus the descriptor name with no counter, so it stays distinct only while
     * each name appears once in the same table.
     */
    private static UIComponentBase createColumn(UIComponentBase parent,
                                                IDescriptor descriptor,
                                                String var) {
        Map<String, Object> sets = new HashMap<String, Object>();
        if (descriptor instanceof IPropertyDescriptor &&
            (((IPropertyDescriptor)descriptor).getPropertyType().equals(PropertyType.INTEGER) ||
             ((IPropertyDescriptor)descriptor).getPropertyType().equals(PropertyType.NUMERIC))) {
            sets.put("style", "vertical-align:top;text-align:right;");
        } else {
            sets.put("style", "vertical-align:top;");
        }
        UIComponentBase column =
            ComponentFactory.getInstance(Types.COLUMN)
                            .setId("col" + descriptor.getName())
                            .set(sets)
            .setParent(parent).createComponent();
        return column;
    }

    /**
     * The label shows the display name, with the short description as hint. When the parent is a
     * column, the label becomes its header facet, otherwise a child. With a null parent it is only
     * returned, and the caller places it.
     */
    private static UIComponentBase createLabel(UIComponentBase parent,
                                               IDescriptor descriptor) {

        UIComponentBase label =
            ComponentFactory.getInstance(Types.LABEL)
                            .setId("label" + descriptor.getName() + count++)
                            .setValue(descriptor.getDisplayName())
                            .setHint(descriptor.getShortDescription())
                            .setParent(parent).createComponent();
        if (parent != null) {
            if (parent.getClass().getName().equals(Types.COLUMN.getClassName())) {
                parent.getFacets().put("header", label);
            } else {                
                parent.getChildren().add(label);
            }
        }
        return label;
    }

    /**
     * In a UIData, a new column is made and the label goes into its header; in a column, only the
     * header is set; elsewhere the label is added as a sibling before the value. The returned
     * component is the value group, not the label or the column.
     */
    private static UIComponentBase createField(UIComponentBase parent,
                                               IPropertyDescriptor descriptor,
                                               String var, String backBeanName) {
        UIComponentBase label = null;
        if (parent instanceof UIData) {
            parent = createColumn(parent, descriptor, var);
            createLabel(parent, descriptor);
        } else if (parent.getClass().getName().equals(Types.COLUMN.getClassName())) {
            createLabel(parent, descriptor);
        } else {
            label = createLabel(null, descriptor);
            parent.getChildren().add(label);
        }

        Integer colspan = null;
        if (descriptor.getValue("colspan") != null) {
            // The value spans every cell of the field's 2×colspan share except the one the label
            // takes; for example, colspan 2 gives 3. Without a colspan value the attribute is
            // passed as null.
            colspan = (Integer) descriptor.getValue("colspan") * 2 - 1;
        }
        parent =
                ComponentFactory.getInstance(Types.PANEL_GROUP).setId("id" + count++).set("colspan",colspan)
                                .setParent(parent).createComponent();

        // Input and output both go into the value group, in this order. Their rendered expressions
        // are opposites of isEditModeRow(dataItem), so only one shows for each row.
        parent.getChildren().add(createInputField(descriptor, var, backBeanName));
        parent.getChildren().add(createOutputField(descriptor, var, backBeanName));

        return parent;
    }

    /**
     * Builds the display component for a property. backBeanName must be non-null, otherwise it
     * throws NullPointerException.
     */
    private static UIComponentBase createOutputField(IPropertyDescriptor descriptor,
                                                String var, String backBeanName) {
        if (backBeanName == null) {
            throw new NullPointerException("Nome do Back Bean Não pode ser Null");
        }
        Types componentType = Types.OUTPUT_TEXT;
        Converter converter = null;
        String outputValue = null;
        String outputActionEL = null;
        String outputRenderedEL = null;
        String outputReadOnlyEL = null;
        String outputDisabledEL = null;

        // A "ContextName" value replaces the row variable, so the value is read from that bean
        // instead; for example, ContextName "filtroBB" and name "data" give "#{filtroBB.data}".
        if (descriptor.getValue("ContextName") != null)
            var = descriptor.getValue("ContextName").toString();
        
        outputValue = "#{" + var + "." + descriptor.getName() + "}";
        // The edit-mode test always names "dataItem", even inside nested collections, so edit mode
        // follows the outer table row.
        outputRenderedEL = "#{!" + backBeanName + ".isEditModeRow(dataItem)}";
        // The read-only flag is appended as a boolean literal; for example, a read-only property
        // gives "#{!bb.isEditModeRow(dataItem) or true}".
        outputReadOnlyEL = "#{!" + backBeanName + ".isEditModeRow(dataItem) or " + descriptor.isReadOnly() + "}";

        List<UIComponentBase> outputItems = new ArrayList<UIComponentBase>();
        Map<String, Object> outputAttributes = new HashMap<String, Object>();
        UIComponentBase footer = null;


        // A read-only property has no input, so its output loses both conditions and always shows.
        // A write-only one is hidden with "false"; because that check runs second, a property that
        // is both read-only and write-only is hidden.
        if (descriptor.isReadOnly()) {
            outputRenderedEL = null;
            outputReadOnlyEL = null;
        }
        if (descriptor.isWriteOnly()) {
            outputRenderedEL = "false";
        }

        // Property types not listed below (text, enum and custom) keep the plain OUTPUT_TEXT
        // component.
        if (descriptor.getPropertyType().equals(PropertyType.DATE)) {
            componentType = Types.OUTPUT_DATE;
        } else if (descriptor.getPropertyType().equals(PropertyType.TIME)) {
            componentType = Types.OUTPUT_TIME;
        } else if (descriptor.getPropertyType().equals(PropertyType.DATETIME)) {
            componentType = Types.OUTPUT_DATETIME;
        } else if (descriptor.getPropertyType().equals(PropertyType.INTEGER)) {
            componentType = Types.OUTPUT_INTEGER;
            outputAttributes.put("type", descriptor.getPropertyClass());
            outputAttributes.put("scale", descriptor.getScale());
            // Integers reuse the numeric attribute set with precision fixed at 0.
            outputAttributes.put("precision", 0);
        } else if (descriptor.getPropertyType().equals(PropertyType.NUMERIC)) {
            componentType = Types.OUTPUT_NUMERIC;
            outputAttributes.put("type", descriptor.getPropertyClass());
            outputAttributes.put("scale", descriptor.getScale());
            outputAttributes.put("precision", descriptor.getPrecision());
        } else if (descriptor.getPropertyType().equals(PropertyType.COLOR)) {
            componentType = Types.OUTPUT_COLOR;
        } else if (descriptor.getPropertyType().equals(PropertyType.BOOLEAN)) {
            componentType = Types.OUTPUT_BOOLEAN;
            // A boolean is shown as a checkbox disabled with "true", so it can't be toggled in
            // display mode.
            outputDisabledEL = "true";
        } else if (descriptor.getPropertyType().equals(PropertyType.ENTITY_MANY_TO_ONE) || descriptor.getPropertyType().equals(PropertyType.ENTITY_ONE_TO_ONE)) {
            componentType = Types.OUTPUT_SELECT_ONE_MENU;
        } else if (descriptor.getPropertyType().equals(PropertyType.COLLECTION)) {
            componentType = Types.OUTPUT_COLLECTION;
            outputAttributes.put("var", "row");
            outputAttributes.put("width", "350px");
            outputAttributes.put("height", "114px");
            // A collection is shown as a single full-width column, where "#{row}" renders each
            // element through its own string form.
            outputItems.add(ComponentFactory
                .getInstance(Types.COLUMN)
                .setId("col" + count++)
                .set("width","100%")
                .addChild(ComponentFactory.getInstance(Types.OUTPUT_TEXT)
                                             .setValue("#{row}")
                                             .createComponent())
                .createComponent());
        } else if (descriptor.getPropertyType().equals(PropertyType.MEMO)) {
            componentType = Types.OUTPUT_MEMO;
            outputAttributes.put("rows", descriptor.getDisplayRows());
            outputAttributes.put("cols", descriptor.getDisplayWidth());
        } else if (descriptor.getPropertyType().equals(PropertyType.BLOB)) {
            componentType = Types.OUTPUT_BLOB;
            // A blob shows the literal text "Download" and calls fileBackBean.download with the
            // property value when clicked. The read-only EL is dropped so the link stays active.
            outputValue = "Download";
            outputActionEL = "#{fileBackBean.download(" + var + "." + descriptor.getName() + ")}";
            outputReadOnlyEL = null;
        } else if (descriptor.getPropertyType().equals(PropertyType.IMAGE)){
            componentType = Types.OUTPUT_BLOB_IMAGE;
        }


        return ComponentFactory.getInstance(componentType)
                                        .setId("output" + descriptor.getName() + count++)
                                        .setValue(outputValue)
                                        .setHint(descriptor.getShortDescription())
                                        .setReadOnly(outputReadOnlyEL)
                                        .setRendered(outputRenderedEL)
                                        .setDisabled(outputDisabledEL)
                                        .setConverter(converter)
                                        .setSize(descriptor.getDisplayWidth())
                                        .setAction(outputActionEL)
                                        .addChildren(outputItems)
                                        .set(outputAttributes)
                                        .setFooter(footer)
                                        .createComponent();
    }

    /**
     * Builds the editing component for a property, mirroring createOutputField with the opposite
     * rendered condition. backBeanName must be non-null.
     */
    private static UIComponentBase createInputField(IPropertyDescriptor descriptor,
                                                String var, String backBeanName) {
        if (backBeanName == null) {
            throw new NullPointerException("Nome do Back Bean Não pode ser Null");
        }
        String componentName = null;
        Types componentType = Types.INPUT_TEXT;
        String inputValue = null;
        Converter converter = null;
        String inputActionEL = null;
        String inputRenderedEL = null;
        String inputReadOnlyEL = null;
        // The size starts as the display width and is cleared only for memo fields, where rows and
        // cols set the size instead.
        Integer size = descriptor.getDisplayWidth();

        if (descriptor.getValue("ContextName") != null)
            var = descriptor.getValue("ContextName").toString();

        inputValue = "#{" + var + "." + descriptor.getName() + "}";
        inputRenderedEL = "#{" + backBeanName + ".isEditModeRow(dataItem)}";
        inputReadOnlyEL = "#{!" + backBeanName + ".isEditModeRow(dataItem) or " + descriptor.isReadOnly() + "}";

        List<UIComponentBase> inputItems = new ArrayList<UIComponentBase>();
        Map<String, Object> inputAttributes = new HashMap<String, Object>();
        UIComponentBase footer = null;

        // The flags are checked in the reverse order from createOutputField: write-only removes
        // both conditions, then read-only forces "false". A property that is both is therefore
        // never editable and, from the output side, never shown either.
        if (descriptor.isWriteOnly()) {
            inputRenderedEL = null;
            inputReadOnlyEL = null;
        }
        if (descriptor.isReadOnly()) {
            inputRenderedEL = "false";
        }

        if (descriptor.getPropertyType().equals(PropertyType.DATE)) {
            componentType = Types.INPUT_DATE;
        } else if (descriptor.getPropertyType().equals(PropertyType.TIME)) {
            componentType = Types.INPUT_TIME;
        } else if (descriptor.getPropertyType().equals(PropertyType.DATETIME)) {
            componentType = Types.INPUT_DATETIME;
        } else if (descriptor.getPropertyType().equals(PropertyType.INTEGER)) {
            componentType = Types.INPUT_INTEGER;
            inputAttributes.put("type", descriptor.getPropertyClass());
            inputAttributes.put("scale", descriptor.getScale());
            inputAttributes.put("precision", 0);
        } else if (descriptor.getPropertyType().equals(PropertyType.NUMERIC)) {
            componentType = Types.INPUT_NUMERIC;
            inputAttributes.put("type", descriptor.getPropertyClass());
            inputAttributes.put("scale", descriptor.getScale());
            inputAttributes.put("precision", descriptor.getPrecision());
        } else if (descriptor.getPropertyType().equals(PropertyType.COLOR)) {
            componentType = Types.INPUT_COLOR;
        } else if (descriptor.getPropertyType().equals(PropertyType.BOOLEAN)) {
            componentType = Types.INPUT_BOOLEAN;
            
        } else if (descriptor.getPropertyType().equals(PropertyType.ENUM)) {
            // An optional enum gets a leading blank item with a null value. Then one item is added
            // for each constant that PropertyHelper returns, labelled with its constant name.
            componentType = Types.INPUT_ENUM;
            // items         
            if (!descriptor.isRequired()) {
                UISelectItem uisi = new UISelectItem();
                uisi.setItemValue(null);
                uisi.setItemLabel("");
                inputItems.add(uisi);
            }            
            Enum[] values = PropertyHelper.getEnumValues(descriptor.getBeanType(), descriptor.getName());
            for (Enum value : values) { 
                UISelectItem uisi = new UISelectItem();
                uisi.setItemValue(value);
                uisi.setItemLabel(value.name());
                inputItems.add(uisi);
            }
            
        } else if (descriptor.getPropertyType().equals(PropertyType.ENTITY_MANY_TO_ONE) || descriptor.getPropertyType().equals(PropertyType.ENTITY_ONE_TO_ONE)) {
            componentType = Types.INPUT_SELECT_ONE_MENU;
        } else if (descriptor.getPropertyType().equals(PropertyType.COLLECTION)) {
            componentType = Types.INPUT_COLLECTION;
            inputAttributes.put("var", "row");
            inputAttributes.put("width", "350px");
            inputAttributes.put("height", "114px");
            inputItems.add(ComponentFactory
                .getInstance(Types.COLUMN)
                .setId("col" + count++)
                .set("width","100%")
                .addChild(ComponentFactory.getInstance(Types.OUTPUT_TEXT)
                                             .setValue("#{row}")
                                             .createComponent())
                .createComponent());
        } else if (descriptor.getPropertyType().equals(PropertyType.MEMO)) {
            componentType = Types.INPUT_MEMO;
            // Rows and cols are set only when positive, so zero or a missing width leaves the
            // component's own defaults.
            if (descriptor.getDisplayRows() > 0)
                inputAttributes.put("rows", descriptor.getDisplayRows());
            if (descriptor.getDisplayWidth() != null && descriptor.getDisplayWidth() > 0)
                inputAttributes.put("cols", descriptor.getDisplayWidth());
            size = null;

        } else if (descriptor.getPropertyType().equals(PropertyType.BLOB)) {
            componentType = Types.INPUT_BLOB;
            
        } else if (descriptor.getPropertyType().equals(PropertyType.IMAGE)){
            componentType = Types.INPUT_BLOB_IMAGE;
            
        } else if (descriptor.getPropertyType().equals(PropertyType.CUSTOM)) {
            // A custom property names its component class in "componentName", and the factory is
            // looked up by that name instead of by a Types value.
            componentType = null;
            componentName = (String) descriptor.getValue("componentName");
        } else {
            // Any type not handled above, including plain text, becomes a text input carrying the
            // descriptor's regex attribute.
            componentType = Types.INPUT_TEXT;
            inputAttributes.put("regex", descriptor.getRegex());
        }

        ComponentFactory factory;
        if (componentType == null) 
            factory = ComponentFactory.getInstance(componentName);
        else
            factory = ComponentFactory.getInstance(componentType);
        // Select-capable components get choices here unless the property is an enum, which already
        // got its items above. An entity converter is set, and a blank item is added when the
        // value is optional and the component is not custom.
        if (factory.hasSelectItems() && !descriptor.getPropertyClass().isEnum()) {
            factory.setConverter(new EntityConverter());
            // The blank item is skipped for CUSTOM components (componentType is null), which are
            // expected to handle their own empty choice.
            if (!descriptor.isRequired() && componentType != null) {
                UISelectItem uisi = new UISelectItem();
                uisi.setItemValue(null);
                uisi.setItemLabel("");
                inputItems.add(uisi);
            }
            String oql;
            // For List, Collection or Set properties, the query targets the generic element type,
            // which must be a Class; otherwise it targets the property class itself, giving for
            // example "From model.Cliente". A non-empty named query replaces either, and
            // getNamedQuery must not return null.
            if (descriptor.getPropertyClass().equals(List.class) || 
                descriptor.getPropertyClass().equals(Collection.class) ||
                descriptor.getPropertyClass().equals(Set.class)) {
                oql = "From " + ((Class)descriptor.getPropertyGenericType()).getCanonicalName();                
            } else {
                oql = "From " + descriptor.getPropertyClass().getCanonicalName();
            }
            if (!descriptor.getNamedQuery().isEmpty())
                oql = descriptor.getNamedQuery();
                
            // The query text is placed between single quotes inside the EL, so it must not contain
            // a single quote. The item id has no counter and is unique only per property name.
            inputItems.add(ComponentFactory.getInstance(Types.SELECT_ITEMS)
                .setId("_items_" + descriptor.getName())
                .setValue("#{entityBackBean.getSelectItems('" + oql + "')}")
                .set("var", "o")
                .set("itemLabel", "label= #{o.nome}")
                .set("itemValue", "#{o}")
                .createComponent());
        }

        return factory
            .setId("input" + descriptor.getName() + count++)
            .setValue(inputValue)
            .setHint(descriptor.getShortDescription())
            .setReadOnly(inputReadOnlyEL)
            .setRendered(inputRenderedEL)
            .setConverter(converter)
            .setSize(size)
            .setAction(inputActionEL)
            .addChildren(inputItems)
            .set(inputAttributes)
            .setFooter(footer)
            .createComponent();
    }

    /**
     * Builds a command component for an action, wraps it in a panel group and returns the group.
     * In a UIData, a column with the action's label as header is made first.
     */
    private static UIComponentBase createAction(UIComponentBase parent,
                                                IActionDescriptor action,
                                                String var, String bbName) {
        String actionEL = null;
        IType componentType = action.getComponentType();
        Map<String, Object> inputAttributes = new HashMap<String, Object>();
        if (parent instanceof UIData) {
            parent = createColumn(parent, action, var);
            createLabel(parent, action);
        }
        String actionName = action.getName();
        // Including var and the counter keeps ids distinct when the same action appears in several
        // rows or nested tables. A var such as "bb.row" loses its dots, which ids can't hold.
        String id = action.getName() + "_" + var.replace(".", "_") + count++;

        // A "ContextName" value replaces the bean name for every EL below: processAction,
        // reRender, the row, name and owner targets, and the this. rewriting.
        String backBeanName = bbName;
        if (action.getValue("ContextName") != null)
            backBeanName = action.getValue("ContextName").toString();


        // An action whose arg0 is set and isn't void.class takes parameters. Instead of calling
        // processAction, it becomes an Ajax button whose oncomplete opens the dialog from
        // createViewParams; for example, name "bb.enviar()" opens panel "bb_enviar".
        if (action.getValue("arg0") != null &&
            !action.getValue("arg0").equals(void.class)) {
            componentType = Types.COMMAND_BUTTON_AJAX;
            inputAttributes.put("ajaxSingle", false);

            String modalPanelId = action.getName().replace(".", "_").replace("(", "").replace(")", "");
            inputAttributes.put("oncomplete", "Richfaces.showModalPanel('" + modalPanelId + "')");
        } else {
            if (action.getValue("oncomplete") != null)
                inputAttributes.put("oncomplete", action.getValue("oncomplete"));
            
            // An action without parameters calls the bean's processAction directly and passes on
            // any oncomplete script the descriptor carries.
            actionEL = "#{" + backBeanName + ".processAction()}";
        }
        String backBeanNameEL = "{" + backBeanName + ".";
        // By default the Ajax response re-renders whatever id the bean's getId() returns; a
        // "reRender" value on the descriptor overrides this.
        String reRender = "#{" + backBeanName + ".getId()}";
        if (action.getValue("reRender") != null)
            reRender = (String) action.getValue("reRender");

        String value = action.getValue().replace(THIS, backBeanNameEL);
        String urlImage = action.getImageURL().replace(THIS, backBeanNameEL);
        String actionRendered = null;
        String actionDisabled = null;

        // A write-only action leaves rendered and disabled unset. A read-only one is rendered but
        // disabled ("true"). Otherwise the descriptor's expressions are used after rewriting; for
        // example, "#{!this.isLocked($var)}" with bean "pedidoBB" and var "dataItem" becomes
        // "#{!pedidoBB.isLocked(dataItem)}".
        if (action.isWriteOnly()) {
            actionRendered = actionDisabled = null;
        } else {
            if (action.isReadOnly()) {
                actionRendered = actionDisabled = "true";
            } else {
                actionRendered = action.getMethodRendered().replace(THIS, backBeanNameEL).replace("$var", var);
                actionDisabled = action.getMethodDisabled().replace(THIS, backBeanNameEL).replace("$var", var);
            }
        }
        boolean immediate = action.isImmediate();

        String confirmMessage = null;
        // The browser confirm is added only for actions without parameters, since those with
        // parameters open a dialog instead. Returning false from onclick cancels the click, and
        // the message sits between single quotes.
        if (!action.hasParams()) {
            if (action.isConfirm())
                confirmMessage = "return confirm('" + action.getConfirmMessage() + "')";
        }

        ActionListener actionParamRow = null;
        ActionListener actionParamName = null;
        ActionListener actionParamOwner = null;

        // Before the action method runs, JSF invokes these listeners in order. They store the
        // current row (or null when var is empty), the action's name and the owner in the bean.
        // The owner is the row, or the context bean itself when ContextName is set.
        actionParamRow = new SetPropertyActionListenerImpl("#{" + (var.isEmpty() ? "null" : var) + "}", "#{" +  backBeanName + ".row}");
        actionParamName = new SetPropertyActionListenerImpl(actionName, "#{" + backBeanName + ".actionName}");
        String el = "#{" + (action.getValue("ContextName") == null ? (var.isEmpty() ? "null" : var) : backBeanName) + "}";
        actionParamOwner = new SetPropertyActionListenerImpl(el, "#{" + backBeanName + ".actionOwner}");

        UIComponentBase actionComp =
            ComponentFactory.getInstance(componentType)
                            .setParent(parent)
                            .setId(id)
                            .set("reRender", reRender)
                            .setValue(value)
                            .setHint(action.getShortDescription())
                            .setAction(actionEL)
                            .setDisabled(actionDisabled)
                            .setRendered(actionRendered)
                            .set("image", urlImage)
                            .set("alt", action.getName())
                            .set("onclick", confirmMessage)
                            .set(inputAttributes)
                            .setImmediate(immediate)
                            .addActionListener(actionParamRow)
                            .addActionListener(actionParamName)
                            .addActionListener(actionParamOwner)
                            .createComponent();

        // Actions have no label beside them, so they span the full 2×colspan cells with no minus
        // one; for example, colspan 3 gives 6, and the default is 2.
        Integer colspan = 2;        
        if (action.getValue("colspan") != null) {
            colspan = (Integer) action.getValue("colspan") * 2;
        }
                
        actionComp =
                ComponentFactory.getInstance(Types.PANEL_GROUP).setId("id" + count++).set("colspan",colspan)
                                .setParent(parent).addChild(actionComp).createComponent();

        return actionComp;

    }

    /**
     * Adds a label and a filter input to parent, returns parent unchanged and builds nothing for
     * the value side of the row.
     */
    private static UIComponentBase createFilter(UIComponentBase parent,
                                                IPropertyDescriptor descriptor,
                                                String var, String backBeanName) {
        createLabel(parent, descriptor);

        Types inputType = Types.INPUT_TEXT;
        List<UIComponentBase> inputItems = new ArrayList<UIComponentBase>();
        if (descriptor.getPropertyType().equals(PropertyType.BOOLEAN)) {
            inputType = Types.SELECT_ONE_MENU;
            // items         
            UISelectItem uisi = new UISelectItem();
            uisi.setItemValue(null);
            uisi.setItemLabel("Todos");
            inputItems.add(uisi);

                uisi = new UISelectItem();
                uisi.setItemValue(true);
                uisi.setItemLabel("Sim");
                inputItems.add(uisi);
                uisi = new UISelectItem();
                uisi.setItemValue(false);
                uisi.setItemLabel("Não");
                inputItems.add(uisi);
        }

        // The filter value is stored in the bean's pageFilters map under the property name; for
        // example, "#{bb.pageFilters['nome']}".
        ComponentFactory.getInstance(inputType)
                        .setId("param" + count++)
            .setParent(parent).addChildren(inputItems)
            .setValue("#{" + backBeanName + ".pageFilters['" +
                      descriptor.getName() + "']}");
        return parent;
    }

    /**
     * Builds a modal dialog for a parameterised action. It has a close control, a multipart form
     * with messages, one label and input per argument bound to the bean's args array, and a
     * confirm button that reruns the same action through processAction beside a Cancel button.
     */
    private static UIComponentBase createViewParams(IActionDescriptor action,
                                                    String var,
                                                    String bbName) {

        // Must produce the same id that createAction passes to showModalPanel: dots become
        // underscores and parentheses are dropped.
        String modalPanelId = action.getName().replace(".", "_").replace("(", "").replace(")", "");
        String hideId = modalPanelId + "_hidelink";
        UIComponentBase autoModal =
            ComponentFactory.getInstance("org.richfaces.component.html.HtmlModalPanel")
                            .setId(modalPanelId)
                            .set("autosized", true)
                            .set("width", 400)
                            .setHeader("#{" + bbName + ".row}")
                            .createComponent();
        
        // The controls facet holds an image that, when clicked, hides the panel through the
        // component control attached to it by id.
        UIComponentBase ctrl = ComponentFactory.getInstance(Types.PANEL_GROUP).setId("param" + count++).createComponent();
        
        ComponentFactory.getInstance("javax.faces.component.html.HtmlGraphicImage")
                .setParent(ctrl)
                .setId(hideId)
                .setValue("resource:///util/images/skin/delete_16x16.png")
                .set("styleClass", "hide")
                .createComponent();

        ComponentFactory.getInstance("org.richfaces.component.html.HtmlComponentControl")
                        .setId("param" + count++)
                        .setParent(ctrl)
                        .set("for", modalPanelId)
                        .set("attachTo", hideId)
                        .set("operation", "hide")
                        .set("event", "onclick")
                        .createComponent();
        
        
        autoModal.getFacets().put("controls", ctrl);
        
        // The multipart encoding lets BLOB arguments be uploaded from this form.
        UIComponentBase form =
            ComponentFactory.getInstance(Types.FORM)
                            .setId("form_" + modalPanelId + count++)
                            .setParent(autoModal)
                            .set("enctype", "multipart/form-data")
        .createComponent();

        ComponentFactory.getInstance(Types.MESSAGES).setParent(form)
                        .set("style", "color:red;").createComponent();
        UIComponentBase outputPanel =
            ComponentFactory.getInstance("org.ajax4jsf.component.html.HtmlAjaxOutputPanel")
                            .setId("param" + count++)
                            .set("ajaxRendered", true)
            .setParent(form).createComponent();
        UIComponentBase grid =
            ComponentFactory.getInstance(Types.PANEL_GRID)
                            .setId("param" + count++)
                            .setParent(outputPanel).set("columns", 2)
                            .createComponent();

        Types buttonType = Types.COMMAND_BUTTON_AJAX;
        // Arguments are read as arg0, arg1 and so on until the first missing one, so they must be
        // numbered without gaps. Each one also needs "scale" and "precision" values, because they
        // are unboxed to int.
        for (int i = 0; action.getValue("arg" + i) != null; i++) {
            List<UIComponentBase> inputItems =
                new ArrayList<UIComponentBase>();
            Map<String, Object> inputAttributes =
                new HashMap<String, Object>();
            Types inputType = Types.INPUT_TEXT;
            String inputValue = null;
            Class<?> propertyClass = (Class)action.getValue("arg" + i);
            PropertyType paramType =
                PropertyType.converter(propertyClass, (TemporalType)action.getValue("temporalType" + i));
            // Each input writes to its own slot of the bean's args array; for example, the third
            // argument is bound to "#{bb.args[2]}".
            inputValue = "#{" + bbName + ".args[" + i + "]}";
            String label = (String)action.getValue("displayName" + i);
            int scale = (Integer)action.getValue("scale" + i);
            int precision = (Integer)action.getValue("precision" + i);

            if (paramType.equals(PropertyType.DATE)) {
                inputType = Types.INPUT_DATE;
            } else if (paramType.equals(PropertyType.TIME)) {
                inputType = Types.INPUT_TIME;
            } else if (paramType.equals(PropertyType.DATETIME)) {
                inputType = Types.INPUT_DATETIME;
            } else if (paramType.equals(PropertyType.INTEGER)) {
                inputType = Types.INPUT_INTEGER;
                inputAttributes.put("scale", scale);
                inputAttributes.put("precision", 0);
            } else if (paramType.equals(PropertyType.NUMERIC)) {
                inputType = Types.INPUT_NUMERIC;
                inputAttributes.put("scale", scale);
                inputAttributes.put("precision", precision);
            } else if (paramType.equals(PropertyType.BOOLEAN)) {
                inputType = Types.INPUT_BOOLEAN;
            } else if (paramType.equals(PropertyType.COLOR)) {
                inputType = Types.INPUT_COLOR;
            } else if (paramType.equals(PropertyType.BLOB)) {
                inputType = Types.INPUT_BLOB;
                // A file argument switches the confirm button to a regular, non-Ajax submit, and
                // this switch holds for all later arguments.
                buttonType = Types.COMMAND_BUTTON;
            }
            
            ComponentFactory.getInstance(Types.LABEL).setId("param" + count++).setParent(grid).setValue(label);
            
            ComponentFactory.getInstance(inputType)
                            .setId("param" + count++)
                            .setParent(grid)
                            .addChildren(inputItems)
                            .setValue(inputValue)
                            .set(inputAttributes);
        }

        UIComponentBase actions =
            ComponentFactory.getInstance(Types.PANEL_GRID)
                            .setParent(form)
                            .setId("actions" + count++)
                            .set("columns", 3).createComponent();

        String javaScript =  "javascript:Richfaces.hideModalPanel('" + modalPanelId + "');";
        // The clone drops the confirm prompt, the this-based conditions and reRender. Marking arg0
        // as void.class makes createAction take its processAction branch instead of opening the
        // dialog again.
        IActionDescriptor newAction = action.clone();
        newAction.setImmediate(false);
        newAction.setMethodDisabled("");
        newAction.setMethodRendered("");
        newAction.setConfirm(false);
        newAction.setComponentType(buttonType);
        newAction.setValue("reRender", "");
        newAction.setValue("arg0", void.class);
        // JSF severity ordinals run INFO 0, WARN 1, ERROR 2, FATAL 3, so the dialog hides after
        // the call unless an error or fatal message was queued, leaving the messages visible.
        newAction.setValue("oncomplete", "if (#{facesContext.maximumSeverity == null or facesContext.maximumSeverity.ordinal < 2}) " + javaScript);            

        // The row variable is the bean's own stored row, so the row listener writes "#{bb.row}"
        // back to itself. The id strips the dot, as in "enviar_bb_row12".
        createAction(actions, newAction, bbName + ".row", bbName);

        // Cancel only runs the client-side hide script and sends no action to the bean.
        ComponentFactory.getInstance(Types.COMMAND_BUTTON_AJAX)
            .setParent(actions).setValue("Cancelar")
            .set("onclick", javaScript);

        return autoModal;
    }

    /**
     * Instances hold no state, because every member is static.
     */
    public EntityDesignerJSF() {
        super();
    }
}
