/*
 * Builds JSF component trees for a generic CRUD page from entity metadata: a data table, a detail
 * form, a persistence button bar and a navigation bar. The table and form read property
 * descriptors from EntityDescriptorFactory and, for each shown property, call createInputField and
 * createOutputField to add a pair of components to the same parent. Every component is bound
 * through EL strings built from the backing bean name, so that bean must expose the named
 * properties and actions (dataList, editMode, editModeRow, actionSave and so on). The two fields
 * in each pair carry opposite rendered conditions on editModeRow, so one cell switches between
 * display and edit without rebuilding the tree.
 */
package entities.faces.jsf;

import entities.descriptor.EntityDescriptorFactory;
import entities.descriptor.IDescriptor;
import entities.descriptor.IPropertyDescriptor;
import entities.descriptor.PropertyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.component.UIData;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import util.convert.I18N;
import util.jsf.ComponentFactory;
import util.jsf.Types;

/**
 * Factory de componentes para montagem de paginas dataTable, simpleForm e navigatorBar
 */
@Deprecated
public class DesignerJSF {

	/**
	 * Property name used in the row-number column's rendered expression, so the backing bean needs
	 * a boolean property with this name, for example "#{bean.showRowNum}".
	 */
	public static final String SHOW_ROW_NUM = "showRowNum";

	/**
	 * Cria um dataTable
	 * 
	 * @param type
	 *            classe
	 * @param backBean
	 *            nome do backBean
	 * @param propertyNames
	 *            propriedades a exibir; se vazio, todas
	 * @return o dataTable criado
	 */
	public static UIData createDataTable(final Class<?> type, final String backBean, List<String> propertyNames) {
		// cria um dataTable
		final String var = "dataItem";

		// recupera o nome do atributo identificador
		String idName = "id";
		// The returned descriptor is not kept; only the property descriptors below feed the table.
		EntityDescriptorFactory.createEntityDescriptor(type);
		List<IDescriptor> props = null;
		// A null or empty name list falls back to every property descriptor of the type; otherwise
		// only the named properties are described.
		if (propertyNames != null && propertyNames.size() != 0) {
			props = EntityDescriptorFactory.createPropertyDescriptors(type, propertyNames);
		} else {
			props = EntityDescriptorFactory.createPropertyDescriptors(type);
		}
		// When several descriptors are identifiers, the last one wins; when none is, the default
		// "id" stays and is used in the selection EL below.
		for (IDescriptor p : props) {
			if (p instanceof IPropertyDescriptor) {
				if (((IPropertyDescriptor) p).isIdentifier()) {
					idName = p.getName();
				}
			}
		}

		// The table binds to the bean's dataTable and iterates dataList, exposing each row as
		// "dataItem"; the row-number and checkbox expressions read this binding and variable.
		UIData htmlDataTable = (UIData) ComponentFactory.getInstance(Types.DATA_TABLE) //
				.setId("dataTable") //
				.setBinding("#{" + backBean + ".dataTable}") //
				.setValue("#{" + backBean + ".dataList}") //
				.setRendered("#{" + backBean + ".tableView}") //
				.set("var", var) //
				.createComponent();

		// rowIndex is zero-based, so adding 1 makes the first row show 1, the fourth row (index 3)
		// show 4.
		ComponentFactory.getInstance(Types.COLUMN) //
				.setParent(htmlDataTable) //
				.setRendered("#{" + backBean + "." + SHOW_ROW_NUM + "}") //
				.setHeader(ComponentFactory.getInstance(Types.LABEL) //
						.setId("header_row_num") //
						.setValue("Row #") //
						.createComponent()) //
				.setBody(ComponentFactory.getInstance(Types.LABEL)
						.setId("out_row_num") //
						.setValue("#{" + backBean + ".dataTable.rowIndex+1}")
						.createComponent()); //

		// coluna que permite selecionar uma linha
		UIComponentBase header = ComponentFactory.getInstance(Types.COMMAND_BUTTON)
				.setId("header_row_select")
				.setAction("#{" + backBean + ".actionToggleSelectAll}")
				.setHint("Click no checkBox para selecionar o item")
				.setImmediate(false)
				.set("image", "resource:///entities/faces/jsf/resources/actionToggleSelectAll.gif")
				.set("alt", I18N.getMessage("action.actionToggleSelectAll", "x", new Object[] {})).createComponent();

		// Checkbox state lives in the bean's selectedIds map keyed by each row's identifier value,
		// e.g. "#{bean.selectedIds[dataItem.id]}"; rows with a null identifier get no checkbox,
		// and editing disables all of them.
		UIComponentBase output = ComponentFactory.getInstance(Types.SELECT_BOOLEAN_CHECKBOX)
				.setId("row_select_check")
				.setValue("#{" + backBean + ".selectedIds[" + var + "." + idName + "]}")
				.setDisabled("#{" + backBean + ".editMode}")
				.setRendered("#{" + backBean + ".multiSelect && " + var + "." + idName + " != null}")
				.createComponent();

		// Shown whenever rowsSelect is not 0; the radio below appears only when rowsSelect is 1,
		// while the checkbox further depends on multiSelect.
		UIComponentBase column = ComponentFactory.getInstance(Types.COLUMN) //
				.setId("columnRowsSelect") //
				.setParent(htmlDataTable) //
				.setRendered("#{" + backBean + ".rowsSelect!=0}") //
				.setHeader(header) //
				.setBody(output) //
				.createComponent();

		// coluna que permite selecionar uma linha
		ArrayList radioBtnOptionsList = new ArrayList();
		// One option with value 0 and an empty label, so each row's radio shows a single unlabeled
		// button.
		radioBtnOptionsList.add(new SelectItem(new Integer(0), ""));

		// Each row gets its own radio with a distinct client id, so the onchange script is what
		// makes them behave as one group across rows; selection is reported to the bean through
		// the setSelectedItem value change listener.
		ComponentFactory.getInstance(Types.SELECT_ONE_RADIO) //
				.setParent(column) //
				.set("border", Integer.valueOf(0)) //
				.setId("row_select_radio") //
				.setDisabled("#{" + backBean + ".editMode}") //
				.setRendered("#{" + backBean + ".rowsSelect == 1}") //
				.set("onchange", "dataTableSelectOneRadio(this);") //
				.setValueChangeListener("#{" + backBean + ".setSelectedItem}") //
				.setItems(radioBtnOptionsList);

		// script for dataTableSelectOneRadio
		String script = "<script type='text/javascript'>" +
				"function dataTableSelectOneRadio(radio) {"
				+ "    var id = radio.name.substring(radio.name.lastIndexOf(':'));"
				+ "    var el = radio.form.elements;" + "    for (var i = 0; i < el.length; i++) {"
				+ "        if (el[i].name.substring(el[i].name.lastIndexOf(':')) == id) {"
				+ "            el[i].checked = false;" + "        }" + "    }" + "    radio.checked = true;" + "}" + "</script>";

		// The script takes the name suffix after the last ':' (e.g. ":row_select_radio" from
		// "form:dataTable:3:row_select_radio"), unchecks every form element ending with that
		// suffix, then checks the clicked radio.
		ComponentFactory.getInstance(Types.HTML).setId("_script").setValue(script).setParent(column);

		// for each atributo
		for (IDescriptor entry : props) {
			// Only property descriptors flagged as summary and not hidden become columns, unlike
			// the form, which ignores the summary flag.
			if (entry instanceof IPropertyDescriptor && entry.isSummary() && !entry.isHidden()) {
				// coluna
				header = ComponentFactory.getInstance(Types.OUTPUT_TEXT) //
						.setValue(entry.getDisplayName()) //
						.createComponent();

				// The EL reuses the literal row variable name, which must match var set on the
				// table.
				String elPropertyName = "#{dataItem." + entry.getName() + "}";

				// Attributes go in a map so sorting and filtering are added independently; a
				// property can have both, either or none.
				HashMap<String, Object> sets = new HashMap<String, Object>();
				if (entry.isOrderable()) {
					sets.put("sortBy", elPropertyName);
				}
				// filterEvent "onkeyup" is passed alongside filterBy, so the filter runs per
				// keystroke.
				if (entry.isFilterable()) {
					sets.put("filterBy", elPropertyName);
					sets.put("filterEvent", "onkeyup");
				}

				// The column variable is reused here; the selection column was already attached to
				// the table through setParent.
				column = ComponentFactory.getInstance(Types.COLUMN) //
						.setId("col" + entry.getName()) //
						.set(sets) //
						.setParent(htmlDataTable) //
						.setHeader(header) //
						.createComponent();

				// se for identificador insere um link para abrir o referido
				// item
				if (((IPropertyDescriptor) entry).isIdentifier()) {

					ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
							.setParent(column) //
							.setId("link_" + entry.getName()) //
							.setAction("#{" + backBean + ".actionShowItem}") //
							.setImmediate(false) //
							.setImage("resource:///entities/faces/jsf/resources/actionShow.gif",
									I18N.getMessage("actionShow.label", "Show", new Object[] {})) //
							.setHint(I18N.getMessage("actionShow.hint", "Show", new Object[] {})) //
							.createComponent();
				}

				// Input and output are both added to the column; their opposite editModeRow
				// conditions decide which one is rendered.
				createInputField(column, (IPropertyDescriptor) entry, "dataItem", backBean);
				createOutputField(column, (IPropertyDescriptor) entry, "dataItem", backBean);

			}
		}
		return htmlDataTable;
	}

	/**
	 * Cria um formulario
	 * 
	 * @param type
	 *            classe
	 * @param backBean
	 *            nome do backBean
	 * @return o painel do formulario
	 */
	public static UIComponentBase createForm(final Class<?> type, final String backBean) {
		// Two grid columns let each property contribute a label followed by its field.
		UIComponentBase panel = ComponentFactory.getInstance(Types.PANEL_GRID) //
				.setId("panelFormDataItem") //
				.setRendered("#{" + backBean + ".formView}") //
				.set("columns", Integer.valueOf(2)) //
				.createComponent();

		String var = "dataItem";
		// The form always takes every descriptor of the type, with no name filtering.
		List<IDescriptor> props = EntityDescriptorFactory.createPropertyDescriptors(type);
		for (IDescriptor entry : props) {
			if (entry instanceof IPropertyDescriptor) {
				// Hidden properties get neither label nor fields.
				if (((IPropertyDescriptor) entry).isHidden()) {
					// nao exibe
					continue;
				}

				ComponentFactory.getInstance(Types.LABEL) //
						.setId("label" + entry.getName()) //
						.setValue(entry.getDisplayName()) //
						.setHint(entry.getShortDescription()) //
						.setParent(panel);

				// Here the field EL goes through the bean, e.g. backBean "clienteBean" and
				// property "nome" give "#{clienteBean.dataItem.nome}", while the table uses the
				// row variable directly.
				createInputField(panel, (IPropertyDescriptor) entry, backBean + "." + var, backBean);
				createOutputField(panel, (IPropertyDescriptor) entry, backBean + "." + var, backBean);
			}
		}

		return panel;
	}

	/**
	 * Groups the New, Edit, Delete, Save and Cancel buttons, shown only while the bean reports
	 * requestLive; each button also has its own showAction... or editMode flag.
	 */
	public static UIComponentBase createPersistenceBar(final String backBean) {

		UIComponentBase panel = ComponentFactory.getInstance(Types.PANEL_GROUP) //
				.setId("persistenceBar") //
				.setRendered("#{" + backBean + ".requestLive}") //
				.createComponent();

		// New is blocked only when editing while the form view is shown.
		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setParent(panel) //
				.setId("btnActionNew") //
				.setHint(I18N.getMessage("actionNew.hint", "Novo", new Object[] {})) //
				.setAction("#{" + backBean + ".actionNew}") //
				.setDisabled("#{" + backBean + ".editMode and " + backBean + ".formView}") //
				.setRendered("#{" + backBean + ".showActionNew}") //
				.set("image", "resource:///entities/faces/jsf/resources/actionNew.gif") //
				.set("alt", I18N.getMessage("actionNew.label", "+", new Object[] {}));

		// Edit and Delete are blocked during editing and when dataList is empty, as there is no
		// row to act on.
		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setParent(panel) //
				.setId("btnActionEdit") //
				.setHint(I18N.getMessage("actionEdit.hint", "Alterar", new Object[] {})) //
				.setAction("#{" + backBean + ".actionEdit}") //
				.setDisabled("#{" + backBean + ".editMode or empty " + backBean + ".dataList}") //
				.setRendered("#{" + backBean + ".showActionEdit}") //
				.setImmediate(false) //
				.set("image", "resource:///entities/faces/jsf/resources/actionEdit.gif") //
				.set("alt", I18N.getMessage("actionEdit.label", "*", new Object[] {}));

		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setId("btnActionDelete") //
				.setParent(panel) //
				.setHint(I18N.getMessage("actionDelete.hint", "Exclu\u00edr", new Object[] {})) //
				.setAction("#{" + backBean + ".actionDelete}") //
				.setDisabled("#{" + backBean + ".editMode or empty " + backBean + ".dataList}") //
				.setRendered("#{" + backBean + ".showActionDelete}") //
				.setImmediate(false) //
				.set("image", "resource:///entities/faces/jsf/resources/actionDelete.gif") //
				.set("alt", I18N.getMessage("actionDelete.label", "-", new Object[] {})) //
				.set("onclick", "return confirm('Confirma a exclus\u00e3o?')");

		// Save and Cancel appear only in edit mode, the reverse of the editing guards on New, Edit
		// and Delete.
		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setParent(panel) //
				.setId("btnActionSave") //
				.setHint(I18N.getMessage("actionSave.hint", "Salvar altera\u00e7\u00f5es", new Object[] {})) //
				.setAction("#{" + backBean + ".actionSave}") //
				.setRendered("#{" + backBean + ".editMode}") //
				.setImmediate(false) //
				.set("image", "resource:///entities/faces/jsf/resources/actionSave.gif") //
				.set("alt", I18N.getMessage("actionSave.label", "Salvar", new Object[] {}));

		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setParent(panel) //
				.setId("btnActionCancel") //
				.setHint(I18N.getMessage("actionCancel.hint", "Cancelar altera\u00e7\u00f5es", new Object[] {})) //
				.setAction("#{" + backBean + ".actionCancel}") //
				.setRendered("#{" + backBean + ".editMode}") //
				.setImmediate(true) //
				.set("image", "resource:///entities/faces/jsf/resources/actionCancel.gif") //
				.set("alt", I18N.getMessage("actionCancel.label", "X", new Object[] {}));

		return panel;
	}

	/**
	 * Cria uma barra para navegação no dataTable
	 * 
	 * @param backBean
	 *            nome do backBean
	 * @return o painel de navegação
	 */
	public static UIComponentBase createNavigatorBar(final String backBean) {
		// Each navigation button's disabled state comes from its own bean flag, so the bean
		// decides when first/previous/next/last are unavailable.
		UIComponentBase panel = ComponentFactory.getInstance(Types.PANEL_GROUP) //
				.setId("navigatorBar") //
				.setRendered("#{" + backBean + ".renderedNavigator}") //
				.createComponent();

		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setParent(panel) //
				.setId("btnActionFirst") //
				.setAction("#{" + backBean + ".actionFirst}") //
				.setDisabled("#{" + backBean + ".disabledActionFirst}") //
				.setImmediate(false) //
				.setImage("resource:///entities/faces/jsf/resources/actionFirst.gif", //
						I18N.getMessage("actionFirst.label", "|<", new Object[] {})) //
				.setHint(I18N.getMessage("actionFirst.hint", "In\u00edcio", new Object[] {}));

		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setParent(panel) //
				.setId("btnActionPrevious") //
				.setAction("#{" + backBean + ".actionPrevious}") //
				.setDisabled("#{" + backBean + ".disabledActionPrevious}") //
				.setImmediate(false) //
				.setImage("resource:///entities/faces/jsf/resources/actionPrevious.gif", //
						I18N.getMessage("actionPrevious.label", "<", new Object[] {})) //
				.setHint(I18N.getMessage("actionPrevious.hint", "Anterior", new Object[] {}));

		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setParent(panel) //
				.setId("btnActionNext") //
				.setAction("#{" + backBean + ".actionNext}") //
				.setDisabled("#{" + backBean + ".disabledActionNext}") //
				.setImmediate(false) //
				.setImage("resource:///entities/faces/jsf/resources/actionNext.gif", //
						I18N.getMessage("actionNext.label", ">", new Object[] {})) //
				.setHint(I18N.getMessage("actionNext.hint", "Pr\u00f3ximo", new Object[] {}));

		ComponentFactory.getInstance(Types.COMMAND_BUTTON) //
				.setParent(panel) //
				.setId("btnActionLast") //
				.setAction("#{" + backBean + ".actionLast}") //
				.setDisabled("#{" + backBean + ".disabledActionLast}") //
				.setImmediate(false) //
				.setImage("resource:///entities/faces/jsf/resources/actionLast.gif", //
						I18N.getMessage("actionLast.label", ">|", new Object[] {})) //
				.setHint(I18N.getMessage("actionLast.hint", "\u00daltimo", new Object[] {}));

		return panel;
	}

	/**
	 * Cria um componente apropriado para exibição da propriedade
	 * 
	 * @param parent
	 *            componente pai
	 * @param entry
	 *            descritor da propriedade
	 * @param var
	 *            control variable
	 * @param backBeanName
	 *            nome do bean
	 * @return componente
	 */
	@SuppressWarnings({ "unchecked" })
	private static UIComponentBase createOutputField(final UIComponentBase parent, final IPropertyDescriptor entry,
			final String var, final String backBeanName) {

		// The secret type is a starting point; any property type matched below replaces it.
		Types componentType = Types.OUTPUT_TEXT;

		if (entry.isSecret()) {
			componentType = Types.OUTPUT_SECRET;
		}

		Converter converter = null;

		String outputValue = "#{" + var + "." + entry.getName() + "}";
		String outputActionEL = null;
		// Output is rendered when the row is not in edit mode, the exact negation of the input's
		// condition, so a cell shows one of the two.
		String outputRenderedEL = "#{!" + backBeanName + ".editModeRow}";
		// The descriptor's read-only flag is concatenated into the EL as a literal, e.g.
		// "#{!bean.editModeRow or false}".
		String outputReadOnlyEL = "#{!" + backBeanName + ".editModeRow or " + entry.isReadOnly() + "}";

		UIComponentBase outputItems = null;

		final Map<String, Object> outputAttributes = new HashMap<String, Object>();

		// The chain picks a display component per property type; types not matched keep the text
		// or secret default.
		if (entry.getPropertyType().equals(PropertyType.DATE)) {
			componentType = Types.OUTPUT_DATE;
		} else if (entry.getPropertyType().equals(PropertyType.TIME)) {
			componentType = Types.OUTPUT_TIME;
		} else if (entry.getPropertyType().equals(PropertyType.DATETIME)) {
			componentType = Types.OUTPUT_DATETIME;
		} else if (entry.getPropertyType().equals(PropertyType.INTEGER)) {
			componentType = Types.OUTPUT_INTEGER;
		} else if (entry.getPropertyType().equals(PropertyType.NUMERIC)) {
			componentType = Types.OUTPUT_NUMERIC;
		} else if (entry.getPropertyType().equals(PropertyType.COLOR)) {
			componentType = Types.INPUT_COLOR;
		} else if (entry.getPropertyType().equals(PropertyType.ENTITY_MANY_TO_ONE)
				|| entry.getPropertyType().equals(PropertyType.ENTITY_ONE_TO_ONE)) {
			componentType = Types.OUTPUT_SELECT_ONE_MENU;
		} else if (entry.getPropertyType().equals(PropertyType.MEMO)) {
			componentType = Types.OUTPUT_MEMO;
			// Memo size comes from the descriptor's rows and columns, passed as plain attributes.
			outputAttributes.put("rows", entry.getDisplayRows());
			outputAttributes.put("cols", entry.getDisplayWidth());
		} else if (entry.getPropertyType().equals(PropertyType.BLOB)) {
			componentType = Types.OUTPUT_BLOB;

			// BLOB cells show the literal "Download" and call the bean's download method with the
			// property value, e.g. "#{bean.download(dataItem.foto)}"; the read-only expression is
			// dropped.
			outputValue = "Download";
			outputActionEL = "#{" + backBeanName + ".download(" + var + "." + entry.getName() + ")}";
			outputReadOnlyEL = null;
		}

		// Ids are prefixed "output" and input ids "input" so the pair added for one property does
		// not collide in the same parent.
		return ComponentFactory.getInstance(componentType) //
				.setId("output" + entry.getName()) //
				.setValue(outputValue) //
				.setHint(entry.getShortDescription()) //
				.setReadOnly(outputReadOnlyEL) //
				.setRendered(outputRenderedEL) //
				.setConverter(converter) //
				.setSize(entry.getDisplayWidth()) //
				.setParent(parent) //
				.setAction(outputActionEL) //
				.addChild(outputItems) //
				.set(outputAttributes) //
				.createComponent();
	}

	/**
	 * Cria um componente de entrada para a propriedade
	 * 
	 * @param parent
	 *            componente pai
	 * @param entry
	 *            descritor da propriedade
	 * @param var
	 *            control variable
	 * @param backBeanName
	 *            nome do bean
	 * @return o componente criado
	 */
	@SuppressWarnings({ "unchecked" })
	private static UIComponentBase createInputField(final UIComponentBase parent, final IPropertyDescriptor entry,
			final String var, final String backBeanName) {

		// Same selection scheme as the output field, using input component types.
		Types componentType = Types.INPUT_TEXT;

		if (entry.isSecret()) {
			componentType = Types.INPUT_SECRET;
		}

		Converter converter = null;
		// Width doubles as the size attribute, except for memos below.
		Integer size = entry.getDisplayWidth();
		String inputValue = "#{" + var + "." + entry.getName() + "}";
		String inputActionEL = null;
		// Input is rendered only while the bean reports editModeRow.
		String inputRenderedEL = "#{" + backBeanName + ".editModeRow}";
		String inputReadOnlyEL = "#{!" + backBeanName + ".editModeRow or " + entry.isReadOnly() + "}";

		UIComponentBase inputItems = null;

		final Map<String, Object> inputAttributes = new HashMap<String, Object>();

		if (entry.getPropertyType().equals(PropertyType.DATE)) {
			componentType = Types.INPUT_DATE;
		} else if (entry.getPropertyType().equals(PropertyType.TIME)) {
			componentType = Types.INPUT_TIME;
		} else if (entry.getPropertyType().equals(PropertyType.DATETIME)) {
			componentType = Types.INPUT_DATETIME;
		} else if (entry.getPropertyType().equals(PropertyType.INTEGER)) {
			componentType = Types.INPUT_INTEGER;
		} else if (entry.getPropertyType().equals(PropertyType.NUMERIC)) {
			componentType = Types.INPUT_NUMERIC;
		} else if (entry.getPropertyType().equals(PropertyType.COLOR)) {
			componentType = Types.INPUT_COLOR;
		} else if (entry.getPropertyType().equals(PropertyType.ENTITY_MANY_TO_ONE)
				|| entry.getPropertyType().equals(PropertyType.ENTITY_ONE_TO_ONE)) {
			// Relations become a single-select menu whose items are loaded through the bean's
			// getSelectItems.
			componentType = Types.INPUT_SELECT_ONE_MENU;

			// realiza o select from para recuperar o conteúdo que será
			// considerado na combo
			inputItems = ComponentFactory.getInstance(Types.SELECT_ITEMS)
					.setId("_items_" + entry.getName())
					.setValue("#{" + backBeanName + ".getSelectItems('From " + entry.getPropertyClass().getCanonicalName() + "')}") //
					.set("var", "o") //
					.set("itemLabel", "label= #{o.nome}") //
					.set("itemValue", "#{o}") //
					.createComponent();
		} else if (entry.getPropertyType().equals(PropertyType.MEMO)) {
			componentType = Types.INPUT_MEMO;
			inputAttributes.put("rows", entry.getDisplayRows());
			inputAttributes.put("cols", entry.getDisplayWidth());
			// Memo width is carried by cols, so size is cleared and setSize receives null.
			size = null;
		} else if (entry.getPropertyType().equals(PropertyType.BLOB)) {
			componentType = Types.INPUT_BLOB;
		}

		// The select items, when built, are attached as a child of the menu through addChild; for
		// other types inputItems stays null.
		return ComponentFactory.getInstance(componentType) //
				.setId("input" + entry.getName()) //
				.setValue(inputValue) //
				.setHint(entry.getShortDescription()) //
				.setReadOnly(inputReadOnlyEL) //
				.setRendered(inputRenderedEL) //
				.setConverter(converter) //
				.setSize(size) //
				.setParent(parent) //
				.setAction(inputActionEL) //
				.addChild(inputItems) //
				.set(inputAttributes) //
				.createComponent();
	}
}
