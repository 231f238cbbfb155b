/*
 * Tests that EntityDesignerJSF.createDataTable turns a ViewDescriptor into several parts. It
 * builds a filter bar inside the form and a data table with a grouped header, a footer and one
 * column per body entry. Actions that take parameters get modal dialogs, and view parameters
 * become UIParameter children; both are added to the root. property builds one descriptor and
 * overrides its feature values. build assembles a shared view around a given body and dialog list,
 * bound to backing bean "bb".
 */
package entities.gui.jsf;

import static org.junit.Assert.*;

import entities.descriptor.ActionDescriptor;
import entities.descriptor.EntityDescriptorFactory;
import entities.descriptor.EntityDescriptorFactoryTest.Sample;
import entities.descriptor.GroupDescriptor;
import entities.descriptor.IActionDescriptor;
import entities.descriptor.IDescriptor;
import entities.descriptor.TableDescriptor;
import entities.descriptor.ViewDescriptor;
import entities.faces.jsf.FacesTestCase;
import entities.faces.jsf.components.SetPropertyActionListenerImpl;

import java.beans.FeatureDescriptor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIParameter;
import javax.faces.component.UISelectItem;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.convert.DateTimeConverter;

import model.Item;
import model.Tag;

import org.junit.Test;
import org.richfaces.component.html.HtmlModalPanel;

public class EntityDesignerJSFTest extends FacesTestCase {

    /**
     * approve takes no arguments and reprice takes two, covering the direct and dialog cases.
     */
    public static class Actions {
        public void approve() { }
        public void reprice(BigDecimal price, Date day) { }
    }

    /**
     * values are key/value pairs written with FeatureDescriptor.setValue, and the cast assumes the
     * factory returns FeatureDescriptor subclasses.
     */
    private static IDescriptor property(Class<?> type, String name, Object... values) {
        FeatureDescriptor d = (FeatureDescriptor) EntityDescriptorFactory.createPropertyDescriptors(type, Arrays.asList(name)).get(0);
        for (int i = 0; i < values.length; i += 2) {
            d.setValue((String) values[i], values[i + 1]);
        }
        return (IDescriptor) d;
    }

    /**
     * The filter bar is added to this form, where the tests read it as child 0.
     */
    private final HtmlForm form = new HtmlForm();

    private UIData build(HtmlPanelGroup root, Object body, List<IActionDescriptor> actions) {
        // name and active marked with facet "filters" become filters, the qty group becomes the
        // header, notes becomes the footer, and p=v becomes a parameter.
        ViewDescriptor view = new ViewDescriptor(
                Arrays.asList(property(Item.class, "name", "facet", "filters"), property(Item.class, "active", "facet", "filters")),
                new GroupDescriptor("Header", 1, 1, new Object[] {property(Item.class, "qty")}), body,
                property(Item.class, "notes"), actions, Collections.<String, Object>singletonMap("p", "v"));
        return EntityDesignerJSF.createDataTable(root, form, view, "bb");
    }

    @Test
    public void viewBecomesFiltersTableDialogsAndParameters() throws Exception {
        IActionDescriptor approve = new ActionDescriptor(Actions.class.getMethod("approve"));
        IActionDescriptor reprice = new ActionDescriptor(Actions.class.getMethod("reprice", BigDecimal.class, Date.class));
        HtmlPanelGroup root = new HtmlPanelGroup();
        UIData table = build(root, Arrays.asList(property(Item.class, "name"), property(Item.class, "active"),
                new TableDescriptor("Tags", "parent.tags", 1, property(Tag.class, "id")), approve, reprice), Arrays.asList(reprice));

        List<UIComponent> filters = form.getChildren().get(0).getChildren();
        // The name filter at index 1 binds to pageFilters by key, and the active filter at index 3
        // is a menu with three children.
        assertEquals("#{bb.pageFilters['name']}", el(filters.get(1), "value"));
        assertEquals(3, ((HtmlSelectOneMenu) filters.get(3)).getChildCount());
        assertEquals("#{bb.dataList}", el(table, "value"));
        UIComponent header = table.getHeader().getChildren().get(0).getChildren().get(0);
        assertEquals("Header", el(header.getFacet("header"), "value"));
        assertEquals("#{dataItem.qty}", el(header.getChildren().get(0).getChildren().get(1).getChildren().get(0), "value"));
        assertNotNull(table.getFooter());

        List<UIComponent> columns = table.getChildren();
        // Five body entries give five columns: name, active, the tags table, approve and reprice.
        assertEquals(5, columns.size());
        assertEquals("name", el(columns.get(0).getFacet("header"), "value"));
        UIComponent name = columns.get(0).getChildren().get(0);
        assertEquals("#{dataItem.name}", el(name.getChildren().get(0), "value"));
        // Edit mode is decided per row by passing the row item to the bean.
        assertEquals("#{bb.isEditModeRow(dataItem)}", el(name.getChildren().get(0), "rendered"));
        assertEquals("#{!bb.isEditModeRow(dataItem)}", el(name.getChildren().get(1), "rendered"));
        UIData tags = (UIData) columns.get(2).getChildren().get(0);
        assertEquals("#{dataItem.parent.tags}", el(tags, "value"));
        // The nested table's row variable comes from the path with the dot replaced: "parent.tags"
        // gives parent_tags.
        assertEquals("#{parent_tags.id}", el(find(tags, "colid").getChildren().get(0).getChildren().get(0), "value"));

        HtmlCommandButton button = (HtmlCommandButton) columns.get(3).getChildren().get(0).getChildren().get(0);
        assertEquals("#{bb.processAction()}", button.getActionExpression().getExpressionString());
        // The approve button calls processAction with three listeners, the first a
        // SetPropertyActionListenerImpl.
        assertEquals(3, button.getActionListeners().length);
        assertTrue(button.getActionListeners()[0] instanceof SetPropertyActionListenerImpl);
        button = (HtmlCommandButton) columns.get(4).getChildren().get(0).getChildren().get(0);
        // reprice is in the dialog list, so its button has no action and opens the modal panel
        // with id reprice on completion.
        assertNull(button.getActionExpression());
        assertEquals("Richfaces.showModalPanel('reprice')", button.getAttributes().get("oncomplete"));

        HtmlModalPanel dialog = (HtmlModalPanel) root.getChildren().get(0);
        assertEquals("reprice", dialog.getId());
        List<UIComponent> inputs = dialog.getChildren().get(0).getChildren().get(1).getChildren().get(0).getChildren();
        // Two parameters give four children with inputs at odd positions; the second one, a Date,
        // gets a date converter.
        assertEquals(4, inputs.size());
        assertEquals("#{bb.args[0]}", el(inputs.get(1), "value"));
        assertTrue(((HtmlInputText) inputs.get(3)).getConverter() instanceof DateTimeConverter);
        List<UIComponent> buttons = dialog.getChildren().get(0).getChildren().get(2).getChildren();
        button = (HtmlCommandButton) buttons.get(0).getChildren().get(0);
        assertEquals("#{bb.processAction()}", button.getActionExpression().getExpressionString());
        assertEquals("Cancelar", el(buttons.get(1), "value"));
        UIParameter parameter = (UIParameter) root.getChildren().get(1);
        assertEquals("p", parameter.getName());
        assertEquals("v", parameter.getValue());
    }

    @Test
    public void readOnlyWriteOnlyCustomEnumAndConfirmRules() throws Exception {
        IActionDescriptor approve = new ActionDescriptor(Actions.class.getMethod("approve"));
        // A confirmed action with a confirmMessage value gets an onclick that asks confirm with
        // that text.
        approve.setConfirm(true);
        approve.setValue("confirmMessage", "Sure?");
        UIData table = build(new HtmlPanelGroup(), Arrays.asList(property(Sample.class, "computed"), property(Sample.class, "pin"),
                property(Item.class, "notes", "propertyType", "CUSTOM", "componentName", HtmlInputTextarea.class.getName()),
                property(Item.class, "kind", "required", true), property(Item.class, "kind"), approve),
                Collections.<IActionDescriptor>emptyList());
        List<UIComponent> columns = table.getChildren();
        List<UIComponent> computed = columns.get(0).getChildren().get(0).getChildren();
        // Read-only computed has an input that is not rendered and an output that is always
        // rendered, with no expression.
        assertFalse(computed.get(0).isRendered());
        assertTrue(computed.get(1).isRendered() && computed.get(1).getValueExpression("rendered") == null);
        List<UIComponent> pin = columns.get(1).getChildren().get(0).getChildren();
        // Write-only pin is the reverse: its input is always rendered and its output is not.
        assertTrue(pin.get(0).isRendered() && pin.get(0).getValueExpression("rendered") == null);
        assertFalse(pin.get(1).isRendered());
        UIComponent custom = columns.get(2).getChildren().get(0).getChildren().get(0);
        // A CUSTOM propertyType instantiates the class named by componentName.
        assertEquals(HtmlInputTextarea.class, custom.getClass());
        assertEquals("#{dataItem.notes}", el(custom, "value"));
        HtmlSelectOneMenu required = (HtmlSelectOneMenu) columns.get(3).getChildren().get(0).getChildren().get(0);
        // A required enum menu starts with Item.Kind.A and no empty entry. The optional one has
        // one more child, a leading null item.
        assertEquals(2, required.getChildCount());
        assertEquals(Item.Kind.A, ((UISelectItem) required.getChildren().get(0)).getItemValue());
        HtmlSelectOneMenu optional = (HtmlSelectOneMenu) columns.get(4).getChildren().get(0).getChildren().get(0);
        assertEquals(3, optional.getChildCount());
        assertNull(((UISelectItem) optional.getChildren().get(0)).getItemValue());
        assertEquals("return confirm('Sure?')", el(columns.get(5).getChildren().get(0).getChildren().get(0), "onclick"));
    }
}
