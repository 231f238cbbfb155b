/*
 * Exercises EntityBackBean against a real DAO over model.Item. Each test starts from five stored
 * items, b0 to b4, and page builds a fresh bean whose entity panel carries the OQL and options as
 * attributes, then returns the data table the bean builds. The tests cover parameter lookup across
 * request, session and application scopes, paging, selection, and the new/edit/save/cancel/delete
 * cycle. They also cover form and table views, panel options, select items, download and rows in
 * edit mode. State is shared through the bean, its table and the mock request, session and context
 * of FacesTestCase, so the order of calls within a test matters.
 */
package entities.faces.jsf;

import static org.junit.Assert.*;

import entities.dao.DAOFactory;
import entities.dao.IDAO;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.model.SelectItem;

import model.Item;

import org.apache.myfaces.test.mock.MockResponseWriter;
import org.apache.myfaces.test.mock.MockServletOutputStream;
import org.junit.Before;
import org.junit.Test;

public class EntityBackBeanTest extends FacesTestCase {

    /**
     * :prefix is filled from the request parameter set in fiveRows.
     */
    private static final String OQL = "from model.Item i where i.name like :prefix order by i.name";
    private final IDAO dao = DAOFactory.getInstance().getDAO(Item.class);
    private EntityBackBean bean;
    private UIData table;

    @Before
    public void fiveRows() throws Exception {
        // Items with a parent are deleted first, so the second pass only removes items whose
        // parent is null.
        for (String oql : new String[] {"from model.Item i where i.parent is not null", "from model.Item"}) {
            for (Object item : dao.query(oql)) {
                dao.delete(item);
            }
        }
        for (int i = 0; i < 5; i++) {
            dao.save(new Item("b" + i));
        }
        request.addParameter("prefix", "b%");
        // Two rows per page over five items gives three pages. rowsSelect 2 is not the
        // single-choice value 1.
        table = page(OQL, "rowsPerPage", "2", "rowsSelect", "2");
    }

    /**
     * attributes are name/value pairs, so an odd count would index past the end. The bean is also
     * stored in the request as "bean" so EL in the built components resolves to it.
     */
    private UIData page(String oql, String... attributes) {
        bean = new EntityBackBean();
        request.setAttribute("bean", bean);
        HtmlPanelGroup panel = new HtmlPanelGroup();
        panel.getAttributes().put("oql", oql);
        for (int i = 0; i < attributes.length; i += 2) {
            panel.getAttributes().put(attributes[i], attributes[i + 1]);
        }
        bean.setEntityPanel(panel);
        return bean.getDataTable();
    }

    private List<String> names(List<?> items) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            names.add(String.valueOf(item));
        }
        return names;
    }

    private String lastMessage(FacesMessage.Severity severity) {
        String last = null;
        for (Iterator<FacesMessage> all = facesContext.getMessages(); all.hasNext();) {
            FacesMessage message = all.next();
            // Keeps the summary of the last message with the given severity, or null if there is
            // none.
            last = message.getSeverity() == severity ? message.getSummary() : last;
        }
        return last;
    }

    @Test
    public void listTakesParametersFromRequestSessionOrApplication() {
        assertEquals("[b0, b1, b2, b3, b4]", names(bean.getDataList()).toString());
        // Item.byName takes :name. It is first found in application scope; once the session holds
        // a value, that value is expected to win.
        servletContext.setAttribute("name", "b4%");
        page("model.Item@Item.byName");
        assertEquals("[b4]", names(bean.getDataList()).toString());
        session.setAttribute("name", "b1%");
        page("model.Item@Item.byName");
        assertEquals("[b1]", names(bean.getDataList()).toString());
    }

    @Test
    public void navigatorPagesTwoRowsAtATime() {
        assertTrue(bean.getRenderedNavigator());
        // Five rows at two per page, rounded up, is three pages, and current is counted from 1.
        assertEquals(3, bean.getTotalPages());
        assertEquals(1, bean.getCurrent());
        assertTrue(bean.getDisabledActionFirst() && bean.getDisabledActionPrevious());
        bean.actionNext();
        assertEquals(2, table.getFirst());
        assertEquals(2, bean.getCurrent());
        // The last page starts at row (3 - 1) * 2 = 4.
        bean.actionLast();
        assertEquals(4, table.getFirst());
        assertEquals(3, bean.getCurrent());
        assertTrue(bean.getDisabledActionNext() && bean.getDisabledActionLast() && !bean.getDisabledActionPrevious());
        // Next on the last page leaves first unchanged.
        bean.actionNext();
        assertEquals(4, table.getFirst());
        bean.actionPrevious();
        assertEquals(2, table.getFirst());
        bean.actionFirst();
        assertEquals(0, table.getFirst());
    }

    @Test
    public void selectionByCheckboxRadioAndToggle() {
        bean.getSelectedIds().put(((Item) bean.getDataList().get(0)).getId(), true);
        // With the table on row 4, setSelectedItem is expected to mark b4 whatever the argument;
        // row -1 then takes the table off any row.
        table.setRowIndex(4);
        bean.setSelectedItem(null);
        table.setRowIndex(-1);
        assertEquals("[b0, b4]", names(bean.getSelectedDataList()).toString());
        bean.actionNext();
        // Page 2 holds b2 and b3, and toggling adds both to the earlier b0 and b4.
        bean.actionToggleSelectAll();
        assertEquals("[b0, b2, b3, b4]", names(bean.getSelectedDataList()).toString());
        // rows 0 puts all five rows on one page, so the toggle flips every row: four become
        // unselected and only b1 remains.
        table.setRows(0);
        table.setFirst(0);
        bean.actionToggleSelectAll();
        assertEquals("[b1]", names(bean.getSelectedDataList()).toString());
    }

    @Test
    public void newEditSaveCancelRefreshAndDelete() throws Exception {
        // The list is loaded first. Edit with nothing selected stays out of edit mode and warns,
        // and delete with nothing selected removes nothing.
        bean.getDataList();
        bean.actionEdit();
        assertFalse(bean.isEditMode());
        assertNotNull(lastMessage(FacesMessage.SEVERITY_WARN));
        bean.actionDelete();
        assertEquals(5, dao.queryCount("from model.Item"));

        bean.actionNew();
        assertTrue(bean.isEditMode());
        // The new item is appended as the sixth row, and the table moves to the last page, which
        // starts at 4.
        assertEquals(4, table.getFirst());
        Item added = (Item) bean.getDataList().get(5);
        bean.actionSave();
        // An empty name fails with a warning and keeps edit mode.
        assertEquals("name :  obrigatório", lastMessage(FacesMessage.SEVERITY_WARN).trim());
        assertTrue(bean.isEditMode());
        // Reusing an existing name also keeps edit mode and stores nothing.
        added.setName("b1");
        bean.actionSave();
        assertTrue(bean.isEditMode());
        assertEquals(5, dao.queryCount("from model.Item"));
        added.setName("b5");
        Item edited = (Item) bean.getDataList().get(0);
        edited.setQty(9);
        // The edited row must be selected to be saved alongside the new one, so the success
        // message counts 2.
        bean.getSelectedIds().put(edited.getId(), true);
        bean.actionSave();
        assertFalse(bean.isEditMode());
        assertEquals("2 Item(ns) salvo(s) com sucesso!", lastMessage(FacesMessage.SEVERITY_INFO));
        assertEquals(Integer.valueOf(9), ((Item) dao.lookup(Item.class, edited.getId())).getQty());
        assertNotNull(added.getId());

        bean.actionNew();
        ((Item) bean.getDataList().get(6)).setName("b6");
        // Cancel discards the unsaved new row, restoring six rows and the first page.
        bean.actionCancel();
        assertFalse(bean.isEditMode());
        assertEquals(6, bean.getDataList().size());
        assertEquals(0, table.getFirst());

        bean.getSelectedIds().put(added.getId(), true);
        bean.getSelectedIds().put(edited.getId(), true);
        // Deleting the two selected items removes b5 and the edited b0.
        bean.actionDelete();
        assertEquals("[b1, b2, b3, b4]", names(bean.getDataList()).toString());
        assertEquals(4, dao.queryCount("from model.Item"));
        dao.save(new Item("b7"));
        // Refresh re-queries, so the item saved directly through the DAO shows up.
        bean.actionRefresh();
        assertEquals(5, bean.getDataList().size());
    }

    @Test
    public void formAndTableViews() {
        assertTrue(bean.isTableView());
        table.setRowIndex(3);
        // Showing row 3 opens the form on b3 and sets rows to 1, so next moves by one item.
        bean.actionShowItem();
        assertTrue(bean.isFormView());
        assertEquals("b3", bean.getDataItem().toString());
        assertEquals(1, table.getRows());
        bean.actionNext();
        assertEquals("b4", bean.getDataItem().toString());
        bean.actionEdit();
        assertTrue(bean.isEditModeRow());
        bean.setEditMode(false);
        bean.actionShowList();
        assertTrue(bean.isTableView() && bean.getDataItem() == null);
        assertEquals(2, table.getRows());
        // actionShow returns null with nothing selected and "selected" once an item is selected.
        // The form then opens on that item, b1.
        assertNull(bean.actionShow());
        bean.getSelectedIds().put(((Item) bean.getDataList().get(1)).getId(), true);
        assertEquals("selected", bean.actionShow());
        bean.actionShowForm();
        assertEquals("b1", bean.getDataItem().toString());
        bean.actionNext();
        assertEquals("b2", bean.getDataItem().toString());
    }

    @Test
    public void panelPropertiesSelectItemsDownloadAndAdd() throws Exception {
        request.setAttribute("flags", Collections.singletonMap("live", "true"));
        // "{flags.live}" is resolved against the request attribute flags, giving true.
        // showProperties keeps two columns, giving 2 + 2 children.
        table = page(OQL, "requestLive", "{flags.live}", "showActionDelete", "false", "showRowNum", "true", "showProperties", "name,qty");
        assertTrue(bean.getRequestLive() && bean.getShowRowNum() && !bean.getShowActionDelete());
        assertEquals(4, table.getChildCount());
        assertEquals("colqty", table.getChildren().get(3).getId());

        dao.save(new Item("A0"));
        List<String> labels = new ArrayList<String>();
        for (SelectItem item : EntityBackBean.getSelectItems("From model.Item")) {
            labels.add(item.getLabel());
        }
        // A0 is saved last but listed first.
        assertEquals("[A0, b0, b1, b2, b3, b4]", labels.toString());

        bean.download(new byte[] {1, 2, 3});
        assertEquals("attachment; filename=\"download\"", response.getHeader("Content-disposition"));
        // download writes the bytes as an attachment and marks the response complete.
        assertArrayEquals(new byte[] {1, 2, 3}, ((MockServletOutputStream) response.getOutputStream()).content());
        assertTrue(facesContext.getResponseComplete());

        StringWriter script = new StringWriter();
        facesContext.setResponseWriter(new MockResponseWriter(script));
        ((UIComponent) table.getParent().getChildren().get(1)).encodeEnd(facesContext);
        assertTrue(script.toString().contains("$(\"input[id$=':inputday']\").mask('99/99/9999')"));

        List<Object> children = new ArrayList<Object>();
        // One entry is added for a class that exists and none for a name that does not.
        bean.add(children, "model.Item");
        bean.add(children, "model.Missing");
        assertEquals(1, children.size());
    }

    @Test
    public void editModeRowsAndPageEdges() {
        bean.getSelectedIds().put(((Item) bean.getDataList().get(1)).getId(), true);
        bean.actionNew();
        bean.actionNew();
        // Editable rows are the selected b1 at index 1 plus the two new rows at 5 and 6.
        boolean[] editable = {false, true, false, false, false, true, true};
        for (int i = 0; i < editable.length; i++) {
            table.setRowIndex(i);
            assertEquals(editable[i], bean.isEditModeRow());
        }
        // Seven rows at two per page put the last page at first 6, page 4 of 4.
        assertEquals(6, table.getFirst());
        assertEquals(4, bean.getCurrent());
        assertEquals(4, bean.getTotalPages());
        bean.setEditMode(false);
        assertFalse(bean.isEditModeRow());
        table.setRows(10);
        // With ten rows per page everything fits on one page, so next goes back to first 0.
        bean.actionNext();
        assertEquals(0, table.getFirst());
        assertEquals(1, bean.getTotalPages());
        // rows 0 hides the navigator and reports page 0 of 1.
        table.setRows(0);
        assertFalse(bean.getRenderedNavigator());
        assertEquals(0, bean.getCurrent());
        assertEquals(1, bean.getTotalPages());
    }
}
