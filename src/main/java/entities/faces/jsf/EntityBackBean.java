/*
 * Backs a JSF page that lists, pages, edits, saves and deletes entities of one type.
 * extractProperties reads the entity panel's attributes: an OQL query, whose result class fixes
 * type and dao, plus action flags and page size. getDataTable then builds the table, form and
 * toolbars into that panel once. getDataList lazily runs the query through actionLoad. The actions
 * share dataList, the id-keyed selectedIds, editMode, addCount and dataItem, which, when non-null,
 * means the form shows one item and actions act on it alone; the INavigator methods page by moving
 * the table's first row.
 */
package entities.faces.jsf;

import entities.dao.DAOConstraintException;
import entities.dao.DAOException;
import entities.dao.DAOFactory;
import entities.dao.DAOValidationException;
import entities.dao.IDAO;
import entities.dao.oql.OQL;
import entities.util.EntityComparator;
import entities.util.EntityHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.ajax4jsf.model.KeepAlive;

import util.convert.I18N;
import util.jsf.BackBeanViewPage;
import util.jsf.ComponentFactory;
import util.jsf.Types;
import util.reflection.ClassHelper;
import util.reflection.ObjectHelper;

/**
 * The KeepAlive annotation keeps this bean's fields between requests, which the selection and edit
 * state relies on; the component references are transient and are built again by getDataTable.
 */
@Deprecated
@KeepAlive
public class EntityBackBean extends BackBeanViewPage implements INavigator {

	public static enum State {

		BROWSE, EDIT, SEARCH
	}

	/**
	 * TABLE shows the paged list; FORM shows one item through the same data table set to one row
	 * per page.
	 */
	public enum ViewMode {

		TABLE, FORM;
	}

	/**
	 * Names of entity panel attributes that extractProperties reads.
	 */
	private static final String REQUEST_LIVE = "requestLive";
	private static final String SHOW_ACTION_DELETE = "showActionDelete";
	private static final String SHOW_ACTION_NEW = "showActionNew";
	private static final String SHOW_ACTION_EDIT = "showActionEdit";
	private static final String ROWS_PER_PAGE = "rowsPerPage";
	private static final String ROWS_SELECT = "rowsSelect";
	public static final String SHOW_ROW_NUM = "showRowNum";
	private static final String SHOW_PROPERTIES = "showProperties";
	private static final String OQL = "oql";

	private IDAO dao;
	private Class<?> type;
	/**
	 * Loaded lazily by getDataList; actionNew appends new items at its end.
	 */
	private List dataList;
	/**
	 * Item shown in form view; while non-null, selection, save and delete act on it alone.
	 */
	private Object dataItem;
	/**
	 * Selection state per entity id; getSelectedDataList prunes entries that are false.
	 */
	private Map<Object, Boolean> selectedIds = new HashMap();
	private boolean editMode = false;
	/**
	 * Number of items appended by actionNew and not yet saved; isEditModeRow treats the last
	 * addCount items of dataList as new.
	 */
	private int addCount = 0;
	private ViewMode viewMode = ViewMode.TABLE;
	private transient UIComponentBase entityPanel;
	private transient UIData dataTable;
	private transient UIComponentBase autoForm;
	private Boolean requestLive = false;
	private Boolean showActionNew = true;
	private Boolean showActionEdit = true;
	private Boolean showActionDelete = true;
	private Boolean showRowNum = false;
	private String showProperties = null;
	/**
	 * 0 turns paging off, so the table shows every row on one page.
	 */
	private Integer rowsPerPage = 0;
	/**
	 * 0 or 1 means single selection and any other value multi-selection, as isMultiSelect reads
	 * it.
	 */
	private Integer rowsSelect = 0;
	private transient OQL oql = null;

	private void actionLoad() {
		// Cleared first, so a failed load leaves it null and the next getDataList call tries
		// again.
		dataList = null;
		try {
			String[] oqlParamsNames;
			List oqlParams;

			if (oql != null) {
				String query = null;
				// A command of the form Class@name is replaced by that class's named query, so
				// parameter names come from the real query text.
				if (oql.getOQLCommand().contains("@")) {
					String split[] = oql.getOQLCommand().split("@");
					Class clazz = ClassHelper.getClass(split[0]);

					query = EntityHelper.getNamedQuery(clazz, split[1]);

				} else {
					query = oql.getOQLCommand();
				}

				oqlParamsNames = new OQL(query).getParamNames();

				oqlParams = new LinkedList();

				// Each parameter is looked up in the request params, then the session, then the
				// application, and the first hit wins; a name found in none of them adds no value.
				for (String paramName : oqlParamsNames) {
					if (getParams().containsKey(paramName)) {
						oqlParams.add(getParams().get(paramName));
					} else if (getSessionMapValue(paramName) != null) {
						oqlParams.add(getSessionMapValue(paramName));
					} else if (getApplicationMapValue(paramName) != null) {
						oqlParams.add(getApplicationMapValue(paramName));
					}
				}

				dataList = dao.query(oql.getOQLCommand(), oqlParams.toArray());
			}

		} catch (Exception e) {
			// Any failure becomes a faces error message and is not thrown.
			addErrorMessage(null, "actionLoad.errorMessage", "Ocurreu um erro inesperado : {0}", new Object[]{e.getMessage()});
		}
	}

	/**
	 * Reloads from the DAO, drops pending additions, edit mode and selection, and returns to the
	 * first page.
	 */
	public void actionRefresh() {
		actionLoad();
		setAddCount(0);
		editMode = false;
		selectedIds.clear();
		actionFirst();
		addInfoMessage(null, "actionRefresh.infoMessage", "Dados atualizados!");
	}

	/**
	 * Flips the selection only for rows on the current page (first to first+rows-1). With rows 0
	 * the table shows the whole list, so every row from first on is flipped. Rows seen for the
	 * first time become selected, and rows already present are inverted.
	 */
	public void actionToggleSelectAll() {

		for (int i = 0; i < dataList.size(); i++) {
			// Only rows on the current page are flipped: with first 10 and rows 10, indexes 10 to
			// 19.
			if (i >= dataTable.getFirst() && (dataTable.getRows() == 0 || i < dataTable.getFirst() + dataTable.getRows())) {
				Object entity = dataList.get(i);
				Object key = EntityHelper.getValueId(entity);

				if (selectedIds.containsKey(key)) {
					selectedIds.put(key, !selectedIds.get(key));
				} else {
					selectedIds.put(key, true);
				}
			}
		}

	}

	/**
	 * Needs dataList loaded. The new item is counted in addCount so it renders editable; in table
	 * view the last page is shown where it appears, and in form view it becomes the shown item.
	 */
	public void actionNew() {
		Object newItem = dao.newInstance(type);

		dataList.add(newItem);
		setAddCount(getAddCount() + 1);
		editMode = true;
		if (isFormView()) {
			dataItem = newItem;
		} else {
			actionLast();
		}
	}

	public void actionEdit() {
		List selectedItems = getSelectedDataList();
		// With dataItem set, getSelectedDataList returns it, so edit mode always turns on in form
		// view.
		editMode = !selectedItems.isEmpty();

		if (selectedItems.isEmpty()) {
			addWarnMessage(null, "actionEdit.warnMessage", "Selecione pelo menos um item para alterar");
		}
	}

	/**
	 * In form view only dataItem is saved; otherwise every row that isEditModeRow accepts is
	 * saved. Constraint and validation failures give warnings and other DAO failures errors; on
	 * failure edit mode, selection and addCount stay, so the user can correct and retry.
	 */
	public void actionSave() {

		List items = new ArrayList();

		if (dataItem != null) {
			items.add(dataItem);
		} else {
			if (dataList != null) {
				for (Object item : dataList) {
					if (isEditModeRow(item)) {
						items.add(item);
					}
				}
			}
		}

		// With nothing to save, no DAO call and no message happen.
		if (!items.isEmpty()) {
			try {
				dao.save(items.toArray());

				setAddCount(0);

				editMode = false;

				selectedIds.clear();

				addInfoMessage(null, "actionSave.infoMessage", "{0} Item(ns) salvo(s) com sucesso!", new Object[]{items.size()});
			} catch (DAOConstraintException exp) {
				addWarnMessage(null, "actionSave.warnMessage", exp.getMessage());
			} catch (DAOValidationException exp) {
				addWarnMessage(null, "actionSave.warnMessage", exp.getMessage());
			} catch (DAOException exp) {
				addErrorMessage(null, "actionSave.erroMessage", exp.getMessage());
			}
		}
	}

	public void actionCancel() {

		// Unsaved changes are discarded by reloading the list from the DAO, not by reverting the
		// objects.
		actionLoad();
		setAddCount(0);
		editMode = false;
		selectedIds.clear();
		actionFirst();
		addInfoMessage(null, "actionCancel.infoMessage", "As alterações foram canceladas");
	}

	public void actionDelete() {

		List selectedItems = getSelectedDataList();

		if (selectedItems.isEmpty()) {
			addWarnMessage(null, "actionDelete.warnMessage", "Selecione pelo menos um item para excluir!");
			return;
		}

		try {
			dao.delete(selectedItems.toArray());

			// Deleted items are removed from the in-memory list as well, so no reload is needed.
			for (Object item : selectedItems) {
				dataList.remove(item);
			}
			addInfoMessage(null, "actionDelete.InfoMessage", "Exclusão efetuada com sucesso!");
		} catch (DAOConstraintException exp) {
			addWarnMessage(null, "actionDelete.warnMessage", exp.getMessage());
		} catch (DAOException exp) {
			addErrorMessage(null, "actionDelete.erroMessage", exp.getMessage());
		}

		// In form view the shown item may just have been deleted, so it is taken again from the
		// table's current row; if that row is gone, getRowData throws and the form is cleared.
		if (dataItem != null) {
			try {
				dataItem = dataTable.getRowData();
			} catch (Exception exp) {
				dataItem = null;
			}
		}
		editMode = false;
		selectedIds.clear();
	}

	/**
	 * Form view reuses the data table with one row per page, so paging moves one item at a time,
	 * from the row shown.
	 */
	public String actionShowItem() {
		viewMode = ViewMode.FORM;
		dataItem = dataTable.getRowData();
		dataTable.setFirst(dataTable.getRowIndex());
		dataTable.setRows(1);

		log(dataItem);
		return null;
	}

	public void actionShowList() {
		// Clearing dataItem hands selection, save and delete back to selectedIds.
		viewMode = ViewMode.TABLE;
		dataItem = null;
		dataTable.setRows(getRowsPerPage());
	}

	public void actionShowForm() {
		viewMode = ViewMode.FORM;
		List selectedItems = getSelectedDataList();

		// With no selection, the first row of the current page is shown; otherwise the first
		// selected item is shown and first moves to its index in dataList, so paging continues
		// from it.
		if (selectedItems.isEmpty()) {
			dataTable.setRowIndex(dataTable.getFirst());
			dataItem = dataTable.getRowData();
		} else {
			dataItem = selectedItems.get(0);
			dataTable.setFirst(dataList.indexOf(dataItem));
		}

		dataTable.setRows(1);
	}

	/**
	 * Returns the outcome "selected" for navigation when at least one item is selected; null keeps
	 * the current page.
	 */
	public String actionShow() {

		List selectedItems = getSelectedDataList();

		if (selectedItems.isEmpty()) {
			addWarnMessage(null, "actionShow.warnMessage", "Selecione pelo menos um item!");
			return null;
		}

		log(selectedItems);

		return "selected";
	}

	/**
	 * Value change listener that marks the row being processed as selected; it never unselects.
	 */
	public void setSelectedItem(ValueChangeEvent event) {
		selectedIds.put(EntityHelper.getValueId(dataTable.getRowData()), true);
	}

	/**
	 * In form view only dataItem is returned. Otherwise dataList is walked in order: items whose
	 * id maps to true are collected, other ids are removed from the map, and the walk stops once
	 * the map is empty. Needs dataList loaded.
	 */
	public List getSelectedDataList() {
		List selectedItems = new ArrayList();

		if (dataItem == null) {
			for (Object item : dataList) {
				if (getSelectedIds().isEmpty()) {
					break;
				}
				Object key = EntityHelper.getValueId(item);
				if (getSelectedIds().containsKey(key) && getSelectedIds().get(key)) {
					selectedItems.add(item);
				} else {
					getSelectedIds().remove(key);
				}
			}
		} else {
			selectedItems.add(dataItem);
		}
		return selectedItems;
	}

	public boolean getDisabledNavigator() {
		return false;
	}

	public boolean getRenderedNavigator() {
		// The navigator shows only when paging is on; with rows 0 everything fits one page.
		return (dataTable.getRows() > 0);
	}

	public void actionFirst() {
		dataTable.setFirst(0);
		log(dataTable.getFirst());
		// In form view the shown item follows the new first row; the same step closes each paging
		// action.
		if (dataItem != null) {
			dataTable.setRowIndex(dataTable.getFirst());
			dataItem = dataTable.getRowData();
		}
	}

	public boolean getDisabledActionFirst() {
		return (dataTable.getFirst() == 0);
	}

	public void actionPrevious() {
		// Example: first 20 with rows 10 gives 10; first 5 gives -5, clamped to 0.
		int first = dataTable.getFirst() - dataTable.getRows();

		if (first < 0) {
			first = 0;
		}
		dataTable.setFirst(first);
		log(dataTable.getFirst());
		if (dataItem != null) {
			dataTable.setRowIndex(dataTable.getFirst());
			dataItem = dataTable.getRowData();
		}
	}

	public boolean getDisabledActionPrevious() {
		return (dataTable.getFirst() == 0);
	}

	public void actionNext() {
		int first = dataTable.getFirst() + dataTable.getRows();

		// When one page holds more rows than exist, first stays 0; past the end, first clamps to
		// the last row index. Example: 25 rows, 10 per page, first 20 gives 30, clamped to 24.
		if (dataTable.getRows() > dataTable.getRowCount()) {
			first = 0;
		} else if (first >= dataTable.getRowCount()) {
			first = dataTable.getRowCount() - 1;
		}
		dataTable.setFirst(first);
		log(dataTable.getFirst());
		if (dataItem != null) {
			dataTable.setRowIndex(dataTable.getFirst());
			dataItem = dataTable.getRowData();
		}
	}

	public boolean getDisabledActionNext() {
		// Disabled once the current page reaches the last row.
		return (dataTable.getFirst() + dataTable.getRows() >= dataTable.getRowCount());
	}

	public void actionLast() {
		int rows = dataTable.getRows();

		if (rows != 0) {
			//Calcula a primeira linha que será exibida
			int count = dataTable.getRowCount();
			// First row of the last page. Example: count 25, rows 10 leaves remainder 5, so index
			// 20; count 30 has remainder 0, so 30 - 10 = 20; count 0 gives -10, clamped to 0
			// below.
			int index = count - (count % rows != 0 ? count % rows : rows);

			//ajuste caso o index não exista
			dataTable.setFirst(index <= 0 ? 0 : index);
		}
		log(dataTable.getFirst());
		if (dataItem != null) {
			dataTable.setRowIndex(dataTable.getFirst());
			dataItem = dataTable.getRowData();
		}
	}

	public boolean getDisabledActionLast() {
		return (dataTable.getFirst() + dataTable.getRows() >= dataTable.getRowCount());
	}

	/**
	 * Returns the 1-based page number. Example: count 25, rows 10: first 0 gives 2 - 2 + 1 = 1,
	 * first 10 gives 2 - 1 + 1 = 2, first 20 gives 2 - 0 + 1 = 3. An empty list or paging off
	 * gives 0.
	 */
	public int getCurrent() {
		int rows = dataTable.getRows();
		if (rows != 0) {
			int first = dataTable.getFirst();
			int count = dataTable.getRowCount();

			if (count == 0) {
				return count;
			}

			return (count / rows) - ((count - first) / rows) + 1;
		}

		return 0;
	}

	public int getTotalPages() {
		int rows = dataTable.getRows();
		if (rows != 0) {
			int count = dataTable.getRowCount();
			// Rounds count/rows up: 25 rows at 10 per page gives 2 + 1 = 3.
			return (count / rows) + (count % rows != 0 ? 1 : 0);
		}

		return 1;
	}

	/**
	 * Runs the query on first access or after a load left the list null.
	 */
	public List getDataList() {
		if (dataList == null) {
			actionLoad();
		}
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}

	public Object getDataItem() {
		return dataItem;
	}

	public void setDataItem(Object dataItem) {
		this.dataItem = dataItem;
	}

	public Map<Object, Boolean> getSelectedIds() {
		return selectedIds;
	}

	public void setSelectedIds(Map<Object, Boolean> selectedIds) {
		this.selectedIds = selectedIds;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public int getAddCount() {
		return addCount;
	}

	public void setAddCount(int addCount) {
		this.addCount = addCount;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * A row is editable only in edit mode, and only when it is selected, equals the form's item,
	 * or is among the last addCount items of dataList. addCount must not exceed the list size, or
	 * subList throws.
	 */
	protected boolean isEditModeRow(Object dataItem) {
		Object id = EntityHelper.getValueId(dataItem);
		int size = dataList.size();
		boolean isSelected = (getSelectedIds().containsKey(id) && getSelectedIds().get(id)) || dataItem.equals(this.dataItem);
		boolean isNew = dataList.subList(size - getAddCount(), size).contains(dataItem);

		return (editMode && (isSelected || isNew));
	}

	/**
	 * Form view edits whatever is shown; table view checks the row the table is currently
	 * rendering.
	 */
	public boolean isEditModeRow() {
		if (isFormView()) {
			return editMode;
		}

		if (isTableView()) {
			return isEditModeRow(dataTable.getRowData());
		}

		return false;
	}

	public boolean isMultiSelect() {
		return !(rowsSelect == 0 || rowsSelect == 1);
	}

	public boolean isFormView() {
		// Compares the modes by name.
		return ViewMode.FORM.toString().equals(getViewMode().toString());
	}

	public boolean isTableView() {
		return ViewMode.TABLE.toString().equals(getViewMode().toString());
	}

	public UIComponentBase getEntityPanel() {
		return entityPanel;
	}

	/**
	 * Binding setter; the attributes are read as soon as the panel arrives, so type and dao exist
	 * before getDataTable builds components.
	 */
	public void setEntityPanel(UIComponentBase panelGroup) {
		this.entityPanel = panelGroup;
		extractProperties(this.entityPanel);
	}

	/**
	 * Builds components once per bean, on the first call after the panel is bound; later calls
	 * return the same table. Adds mask scripts, a data table with the comma-separated
	 * showProperties columns, the generated form, and a three-column grid with view toggles,
	 * navigator and persistence bars, all bound by EL to this bean's name.
	 */
	public UIData getDataTable() {
		if (dataTable == null && entityPanel != null) {
			extractProperties(entityPanel);
			String backBean = getBackBeanName();
			List<String> pnames = new LinkedList<String>();

			if (showProperties != null) {
				for (String propertyName : showProperties.split(",")) {
					pnames.add(propertyName);
				}
			}

			//Adicionando o componente para APLICAR as mascaras
			ComponentFactory.getInstance("org.ajax4jsf.component.html.HtmlLoadScript").set("src", "resource:///util/jsf/js/jquery.maskedinput.js").setParent(entityPanel).createComponent();
			ComponentFactory.getInstance("entities.faces.jsf.components.MaskInputDate").setParent(entityPanel).createComponent();
			ComponentFactory.getInstance("entities.faces.jsf.components.MaskInputTime").setParent(entityPanel).createComponent();

			//Configurando o componiente para ignorar requisições AJAX duplicadas
			ComponentFactory.getInstance("org.ajax4jsf.component.html.HtmlQueue").set("requestDelay", Integer.valueOf(1000)).set("ignoreDupResponce", Boolean.valueOf(true)).setParent(entityPanel);

			dataTable = DesignerJSF.createDataTable(type, backBean, pnames);
			autoForm = DesignerJSF.createForm(type, backBean);

			UIComponentBase panelGroup = ComponentFactory.getInstance(Types.PANEL_GRID).set("columns", 3).setParent(entityPanel).createComponent();

			ComponentFactory.getInstance(Types.COMMAND_BUTTON).setId("pageCurrentList").setParent(panelGroup).setAction("#{" + backBean + ".actionShowList}").setRendered("#{not " + backBean + ".tableView}").setImmediate(true).set("image", "resource:///entities/faces/jsf/resources/actionShowTable.gif").set("alt", I18N.getMessage("actionShowList.label", "Lista")).setHint(I18N.getMessage("actionShowList.hint", "Visualizar como lista"));
			ComponentFactory.getInstance(Types.COMMAND_BUTTON).setParent(panelGroup).setId("pageCurrentForm").setAction("#{" + backBean + ".actionShowForm}").setRendered("#{not " + backBean + ".formView}").setImmediate(true).set("image", "resource:///entities/faces/jsf/resources/actionShowForm.gif").set("alt", I18N.getMessage("paginator.action.first", "Form")).setHint(I18N.getMessage("actionShowForm.hint", "Visualizar como formulário"));

			panelGroup.getChildren().add(DesignerJSF.createNavigatorBar(backBean));
			panelGroup.getChildren().add(DesignerJSF.createPersistenceBar(backBean));

			entityPanel.getChildren().add(dataTable);
			entityPanel.getChildren().add(autoForm);

			// Page size is applied once the attributes have been read.
			dataTable.setRows(getRowsPerPage());
		}
		return dataTable;
	}

	public void setDataTable(UIData dataTable) {
		this.dataTable = dataTable;
	}

	public UIComponentBase getAutoForm() {
		return autoForm;
	}

	public void setAutoForm(UIComponentBase autoForm) {
		this.autoForm = autoForm;
	}

	public Boolean getRequestLive() {
		return requestLive;
	}

	public void setRequestLive(Boolean requestLive) {
		this.requestLive = requestLive;
	}

	public Boolean getShowActionDelete() {
		return showActionDelete;
	}

	public void setShowActionDelete(Boolean showActionDelete) {
		this.showActionDelete = showActionDelete;
	}

	public Boolean getShowActionEdit() {
		return showActionEdit;
	}

	public void setShowActionEdit(Boolean showActionEdit) {
		this.showActionEdit = showActionEdit;
	}

	public Boolean getShowActionNew() {
		return showActionNew;
	}

	public void setShowActionNew(Boolean showActionNew) {
		this.showActionNew = showActionNew;
	}

	public Boolean getShowRowNum() {
		return this.showRowNum;
	}

	public void setShowRowNum(Boolean showRowNum) {
		this.showRowNum = showRowNum;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public Integer getRowsSelect() {
		return rowsSelect;
	}

	public void setRowsSelect(Integer rowsSelect) {
		this.rowsSelect = rowsSelect;
	}

	public String getShowProperties() {
		return showProperties;
	}

	public void setShowProperties(String showProperties) {
		this.showProperties = showProperties;
	}

	/**
	 * Only attributes present on the panel change fields; the rest keep their values. A class that
	 * cannot be loaded is reported as a message. rowsPerPage and rowsSelect must hold integers, or
	 * parseInt throws.
	 */
	public void extractProperties(UIComponent htmlEntityPanel) {
		if (htmlEntityPanel.getAttributes().containsKey(OQL)) {
			oql = new OQL(htmlEntityPanel.getAttributes().get(OQL).toString());
			try {
				type = Class.forName(oql.getClassResultName());
				dao = DAOFactory.getInstance().getDAO(type);
			} catch (ClassNotFoundException ex) {
				addExceptionMessage(ex);
			} catch (Exception e) {
				addExceptionMessage(e);
			}
		}
		if (htmlEntityPanel.getAttributes().containsKey(REQUEST_LIVE)) {
			String value = htmlEntityPanel.getAttributes().get(REQUEST_LIVE).toString();
			// A flag written as {expr} is evaluated as the EL #{expr}; any other text is parsed
			// directly, so text other than true gives false.
			if (value.startsWith("{") && value.endsWith("}")) {
				setRequestLive(Boolean.parseBoolean(evalEL(value.replace("{", "#{")).toString()));
			} else {
				setRequestLive(Boolean.parseBoolean(value));
			}
		}

		if (htmlEntityPanel.getAttributes().containsKey(SHOW_ACTION_DELETE)) {
			String value = htmlEntityPanel.getAttributes().get(SHOW_ACTION_DELETE).toString();
			if (value.startsWith("{") && value.endsWith("}")) {
				setShowActionDelete(Boolean.parseBoolean(evalEL(value.replace("{", "#{")).toString()));
			} else {
				setShowActionDelete(Boolean.parseBoolean(value));
			}
		}

		if (htmlEntityPanel.getAttributes().containsKey(SHOW_ACTION_EDIT)) {
			String value = htmlEntityPanel.getAttributes().get(SHOW_ACTION_EDIT).toString();
			if (value.startsWith("{") && value.endsWith("}")) {
				setShowActionEdit(Boolean.parseBoolean(evalEL(value.replace("{", "#{")).toString()));
			} else {
				setShowActionEdit(Boolean.parseBoolean(value));
			}
		}

		if (htmlEntityPanel.getAttributes().containsKey(SHOW_ACTION_NEW)) {
			String value = htmlEntityPanel.getAttributes().get(SHOW_ACTION_NEW).toString();
			if (value.startsWith("{") && value.endsWith("}")) {
				setShowActionNew(Boolean.parseBoolean(evalEL(value.replace("{", "#{")).toString()));
			} else {
				setShowActionNew(Boolean.parseBoolean(value));
			}
		}

		if (htmlEntityPanel.getAttributes().containsKey(ROWS_PER_PAGE)) {
			setRowsPerPage(Integer.parseInt(htmlEntityPanel.getAttributes().get(ROWS_PER_PAGE).toString()));
		}

		if (htmlEntityPanel.getAttributes().containsKey(SHOW_ROW_NUM)) {
			setShowRowNum(Boolean.parseBoolean(htmlEntityPanel.getAttributes().get(SHOW_ROW_NUM).toString()));
		}

		if (htmlEntityPanel.getAttributes().containsKey(ROWS_SELECT)) {
			setRowsSelect(Integer.parseInt(htmlEntityPanel.getAttributes().get(ROWS_SELECT).toString()));
		}

		if (htmlEntityPanel.getAttributes().containsKey(SHOW_PROPERTIES)) {
			setShowProperties(htmlEntityPanel.getAttributes().get(SHOW_PROPERTIES).toString());
		}
	}

	private static void log(Object object) {
		// Prints the calling method's name, read from a fresh stack trace, with the value to
		// standard output.
		System.out.println(new Exception().getStackTrace()[1].getMethodName() + ": " + object);
	}

	/**
	 * Runs the query on the DAO of the query's base class, sorts the results with EntityComparator
	 * and labels each one by toString. An unknown class becomes a DAOException.
	 */
	public static List<SelectItem> getSelectItems(String oql) throws DAOException {
		List<SelectItem> list = new LinkedList();
		OQL o = new OQL(oql);

		IDAO idao = null;

		try {
			idao = DAOFactory.getInstance().getDAO(Class.forName(o.getClassBaseName()));
		} catch (ClassNotFoundException ex) {
			throw new DAOException("Classe " + o.getClassBaseName() + " não existe");
		}

		List entities = idao.query(oql);

		Collections.sort(entities, new EntityComparator(true));

		for (Object object : entities) {
			list.add(new SelectItem(object, object.toString()));
		}

		return list;
	}

	/**
	 * Writes the bytes as an attachment and marks the JSF response complete, so no page is
	 * rendered afterwards. Null data leaves the response untouched; a failed write adds an error
	 * message.
	 */
	public void download(byte[] data) {

		if (data != null) {
			// The attachment name is always download, whatever the data.
			String fileName = "download";

			HttpServletResponse response =
				(HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
			response.setContentType("application/octet-stream");
			response.addHeader("Content-disposition", "attachment; filename=\"" + fileName + "\"");
			try {
				ServletOutputStream os = response.getOutputStream();
				os.write(data);
				os.flush();
				os.close();
				FacesContext.getCurrentInstance().responseComplete();
			} catch (Exception e) {
				addExceptionMessage(e);
			}
		}
	}

	/**
	 * Instantiates the class named by element through ObjectHelper and appends it; a null result
	 * adds nothing.
	 */
	public void add(Collection collection, String element) {
		Object child = ObjectHelper.newInstance(element);
		if (child != null) {
			collection.add(child);
		}
	}
}
