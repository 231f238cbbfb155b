/*
 * Tests that DesignerJSF builds JSF component trees for an entity, bound by EL to a backing bean
 * named "bean": a data table, a form, a persistence button bar and a navigator bar. Assertions
 * read the EL text with el and locate components by id with find from FacesTestCase. They
 * therefore check the wiring between components and bean, not rendered output.
 */
package entities.faces.jsf;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.convert.DateTimeConverter;

import model.Item;

import org.junit.Test;

public class DesignerJSFTest extends FacesTestCase {

    @Test
    public void dataTableHasControlColumnsAndOneColumnPerSummaryProperty() {
        // A null property list means every Item property gets a column, in descriptor order.
        UIData table = DesignerJSF.createDataTable(Item.class, "bean", null);
        assertEquals("#{bean.dataList}", el(table, "value"));
        assertEquals("#{bean.dataTable}", el(table, "binding"));
        // Columns 0 and 1 are the row-number and row-selection controls, so property columns start
        // at index 2.
        List<UIComponent> columns = table.getChildren();
        assertEquals("#{bean.showRowNum}", el(columns.get(0), "rendered"));
        assertEquals("#{bean.dataTable.rowIndex+1}", el(columns.get(0).getChildren().get(0), "value"));
        UIComponent select = columns.get(1);
        // Checkbox state lives in a map keyed by the row item's id, and the radio variant is
        // rendered only when rowsSelect is 1.
        assertEquals("#{bean.selectedIds[dataItem.id]}", el(find(select, "row_select_check"), "value"));
        assertEquals("#{bean.rowsSelect == 1}", el(find(select, "row_select_radio"), "rendered"));
        assertEquals("#{bean.actionToggleSelectAll}",
                ((HtmlCommandButton) select.getFacet("header")).getActionExpression().getExpressionString());
        // escape is false so the script child's text is written out raw.
        assertEquals(Boolean.FALSE, find(select, "_script").getAttributes().get("escape"));

        String[] names = {"id", "name", "qty", "price", "day", "active", "kind", "notes", "data", "parent"};
        // Two control columns plus ten property columns give 12 children.
        assertEquals(2 + names.length, columns.size());
        for (int i = 0; i < names.length; i++) {
            UIComponent column = columns.get(2 + i);
            assertEquals("col" + names[i], column.getId());
            // Each property column holds an input shown in edit mode and an output shown
            // otherwise, with ids built as "input" or "output" plus the property name.
            UIComponent input = find(column, "input" + names[i]);
            assertEquals("#{dataItem." + names[i] + "}", el(input, "value"));
            assertEquals("#{bean.editModeRow}", el(input, "rendered"));
            assertEquals("#{!bean.editModeRow}", el(find(column, "output" + names[i]), "rendered"));
        }
        // The id column carries a link button that runs actionShowItem.
        assertEquals("#{bean.actionShowItem}",
                ((HtmlCommandButton) find(columns.get(2), "link_id")).getActionExpression().getExpressionString());
        // Index 6 is day (2 + 4), whose input gets a date converter.
        assertTrue(((HtmlInputText) find(columns.get(6), "inputday")).getConverter() instanceof DateTimeConverter);
        // Index 11 is parent (2 + 9). The related entity is picked from a menu filled by an OQL
        // over its class and converted by EntityConverter.
        HtmlSelectOneMenu parent = (HtmlSelectOneMenu) find(columns.get(11), "inputparent");
        assertTrue(parent.getConverter() instanceof EntityConverter);
        assertEquals("#{bean.getSelectItems('From model.Item')}", el(parent.getChildren().get(0), "value"));
        // Index 10 is data, whose output is a command passing the row's bytes to bean.download.
        assertEquals("#{bean.download(dataItem.data)}",
                ((javax.faces.component.UICommand) find(columns.get(10), "outputdata")).getActionExpression().getExpressionString());

        // With an explicit list, only those properties appear and in the given order, qty before
        // name, giving 2 + 2 children.
        table = DesignerJSF.createDataTable(Item.class, "bean", Arrays.asList("qty", "name"));
        assertEquals(4, table.getChildCount());
        assertEquals("colqty", table.getChildren().get(2).getId());
        assertEquals("colname", table.getChildren().get(3).getId());
        assertTrue(table.getChildren().get(3) instanceof UIColumn);
    }

    @Test
    public void formAndBarsBindToTheBean() {
        UIComponent form = DesignerJSF.createForm(Item.class, "bean");
        assertEquals("#{bean.formView}", el(form, "rendered"));
        assertEquals("#{bean.dataItem.name}", el(find(form, "inputname"), "value"));
        assertEquals("#{!bean.editModeRow or false}", el(find(form, "outputid"), "readonly"));
        // Item's ten properties produce 30 form children.
        assertEquals(30, form.getChildCount());

        UIComponent bar = DesignerJSF.createPersistenceBar("bean");
        assertEquals("#{bean.requestLive}", el(bar, "rendered"));
        String[] ids = {"btnActionNew", "btnActionEdit", "btnActionDelete", "btnActionSave", "btnActionCancel"};
        for (int i = 0; i < ids.length; i++) {
            HtmlCommandButton button = (HtmlCommandButton) bar.getChildren().get(i);
            assertEquals(ids[i], button.getId());
            // The action name is derived from the id: "btnActionNew" gives "a" from substring(3,
            // 4) lowercased plus "ctionNew", so the expected expression is #{bean.actionNew}.
            assertEquals("#{bean." + ids[i].substring(3, 4).toLowerCase() + ids[i].substring(4) + "}",
                    button.getActionExpression().getExpressionString());
        }
        // Cancel is immediate, so its action runs without validating the inputs being edited.
        assertTrue(((HtmlCommandButton) bar.getChildren().get(4)).isImmediate());
        // Delete, at index 2, is disabled while editing or when the list is empty.
        assertEquals("#{bean.editMode or empty bean.dataList}", el(bar.getChildren().get(2), "disabled"));

        bar = DesignerJSF.createNavigatorBar("bean");
        assertEquals("#{bean.renderedNavigator}", el(bar, "rendered"));
        String[] moves = {"First", "Previous", "Next", "Last"};
        for (int i = 0; i < moves.length; i++) {
            UIComponent button = bar.getChildren().get(i);
            assertEquals("btnAction" + moves[i], button.getId());
            assertEquals("#{bean.disabledAction" + moves[i] + "}", el(button, "disabled"));
        }
    }
}
