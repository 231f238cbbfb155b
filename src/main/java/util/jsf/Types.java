/*
 * Lists component kinds by the class to instantiate; several constants share a class and differ
 * only in what prepare adds. ComponentFactory creates the class by name and then calls prepare.
 * prepare gives the date and time kinds a DateTimeConverter with their pattern, turns off escaping
 * for HTML, and gives the entity menu a converter loaded by name. InputBlob is a file input whose
 * converted value is the uploaded bytes.
 */
package util.jsf;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.component.html.HtmlInputFile;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.DateTimeConverter;
import javax.servlet.http.Part;

/**
 * The standard JSF components that the builders use. Date and time types convert with the
 * patterns of the masked inputs, the entity menu converts through EntityConverter.
 */
public enum Types implements IType {

    /**
     * HTML_PKG, DATE and TIME are constant strings, so their values can be used here although they
     * are declared after the constants. A static field without a constant initializer would still
     * be null while these are built.
     */
    COLUMN(Types.HTML_PKG + "HtmlColumn"),
    COMMAND_BUTTON(Types.HTML_PKG + "HtmlCommandButton"),
    COMMAND_BUTTON_AJAX(Types.HTML_PKG + "HtmlCommandButton"),
    DATA_TABLE(Types.HTML_PKG + "HtmlDataTable"),
    FORM(Types.HTML_PKG + "HtmlForm"),
    HTML(Types.HTML_PKG + "HtmlOutputText"),
    /**
     * getName gives the binary name of the nested class, with '$', which Class.forName accepts.
     */
    INPUT_BLOB(InputBlob.class.getName()),
    INPUT_BLOB_IMAGE(InputBlob.class.getName()),
    INPUT_BOOLEAN(Types.HTML_PKG + "HtmlSelectBooleanCheckbox"),
    INPUT_COLLECTION(Types.HTML_PKG + "HtmlDataTable"),
    INPUT_COLOR(Types.HTML_PKG + "HtmlInputText"),
    INPUT_DATE(Types.HTML_PKG + "HtmlInputText", Types.DATE),
    /**
     * The pattern "dd/MM/yyyy HH:mm" equals neither masked-input pattern, so neither mask selects
     * these inputs.
     */
    INPUT_DATETIME(Types.HTML_PKG + "HtmlInputText", Types.DATE + " " + Types.TIME),
    INPUT_ENUM(Types.HTML_PKG + "HtmlSelectOneMenu"),
    INPUT_INTEGER(Types.HTML_PKG + "HtmlInputText"),
    INPUT_MEMO(Types.HTML_PKG + "HtmlInputTextarea"),
    INPUT_NUMERIC(Types.HTML_PKG + "HtmlInputText"),
    INPUT_SECRET(Types.HTML_PKG + "HtmlInputSecret"),
    INPUT_SELECT_ONE_MENU(Types.HTML_PKG + "HtmlSelectOneMenu"),
    INPUT_TEXT(Types.HTML_PKG + "HtmlInputText"),
    INPUT_TIME(Types.HTML_PKG + "HtmlInputText", Types.TIME),
    LABEL(Types.HTML_PKG + "HtmlOutputLabel"),
    MESSAGES(Types.HTML_PKG + "HtmlMessages"),
    OUTPUT_BLOB(Types.HTML_PKG + "HtmlCommandLink"),
    OUTPUT_BLOB_IMAGE(Types.HTML_PKG + "HtmlGraphicImage"),
    OUTPUT_BOOLEAN(Types.HTML_PKG + "HtmlSelectBooleanCheckbox"),
    OUTPUT_COLLECTION(Types.HTML_PKG + "HtmlDataTable"),
    OUTPUT_COLOR(Types.HTML_PKG + "HtmlOutputText"),
    OUTPUT_DATE(Types.HTML_PKG + "HtmlOutputText", Types.DATE),
    OUTPUT_DATETIME(Types.HTML_PKG + "HtmlOutputText", Types.DATE + " " + Types.TIME),
    OUTPUT_INTEGER(Types.HTML_PKG + "HtmlOutputText"),
    OUTPUT_MEMO(Types.HTML_PKG + "HtmlInputTextarea"),
    OUTPUT_NUMERIC(Types.HTML_PKG + "HtmlOutputText"),
    OUTPUT_SECRET(Types.HTML_PKG + "HtmlInputSecret"),
    OUTPUT_SELECT_ONE_MENU(Types.HTML_PKG + "HtmlOutputText"),
    OUTPUT_TEXT(Types.HTML_PKG + "HtmlOutputText"),
    OUTPUT_TIME(Types.HTML_PKG + "HtmlOutputText", Types.TIME),
    PANEL(Types.HTML_PKG + "HtmlPanelGrid"),
    PANEL_GRID(Types.HTML_PKG + "HtmlPanelGrid"),
    PANEL_GROUP(Types.HTML_PKG + "HtmlPanelGroup"),
    SELECT_BOOLEAN_CHECKBOX(Types.HTML_PKG + "HtmlSelectBooleanCheckbox"),
    SELECT_ITEMS("javax.faces.component.UISelectItems"),
    SELECT_ONE_MENU(Types.HTML_PKG + "HtmlSelectOneMenu"),
    SELECT_ONE_RADIO(Types.HTML_PKG + "HtmlSelectOneRadio");

    private static final String HTML_PKG = "javax.faces.component.html.";
    private static final String DATE = "dd/MM/yyyy";
    private static final String TIME = "HH:mm";
    /**
     * Loaded only when prepare runs for INPUT_SELECT_ONE_MENU. If the class can't be loaded,
     * prepare throws ReflectiveOperationException.
     */
    private static final String ENTITY_CONVERTER = "entities.faces.jsf.EntityConverter";

    private final String className;
    /**
     * Non-null only for the date, time and date-time kinds, and then it selects prepare's first
     * branch, so those kinds never reach the HTML or menu checks.
     */
    private final String pattern;

    private Types(final String className) {
        this(className, null);
    }

    private Types(final String className, final String pattern) {
        this.className = className;
        this.pattern = pattern;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Gives a new component of this type what its value needs to convert.
     */
    void prepare(final UIComponent component) throws ReflectiveOperationException {
        if (pattern != null) {
            DateTimeConverter converter = new DateTimeConverter();
            converter.setPattern(pattern);
            // Uses the server's default zone; the standard converter's default is GMT, which would
            // shift displayed times by the server's offset.
            converter.setTimeZone(TimeZone.getDefault());
            ((ValueHolder) component).setConverter(converter);
        } else if (this == HTML) {
            ((HtmlOutputText) component).setEscape(false);
        } else if (this == INPUT_SELECT_ONE_MENU) {
            ((ValueHolder) component).setConverter((Converter) Class.forName(ENTITY_CONVERTER).newInstance());
        }
    }

    /**
     * A file input whose value is the byte[] of the uploaded file; no file keeps the stored value.
     */
    public static class InputBlob extends HtmlInputFile {

        @Override
        public void validate(final FacesContext context) {
            // A submission with no chosen file (no Part, or an empty file name) clears the
            // submitted value. validate then returns without converting, and the stored model
            // value stays.
            Object part = getSubmittedValue();
            String file = part instanceof Part ? ((Part) part).getSubmittedFileName() : null;
            if (file == null || file.isEmpty()) {
                setSubmittedValue(null);
            }
            super.validate(context);
        }

        @Override
        protected Object getConvertedValue(final FacesContext context, final Object submittedValue) {
            // The parent conversion runs first, using any converter that is set. A result that
            // isn't a Part is returned unchanged.
            Object part = super.getConvertedValue(context, submittedValue);
            if (!(part instanceof Part)) {
                return part;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 8192-byte chunks. For example, a 20000-byte upload takes reads of 8192,
            // 8192 and 3616 bytes, and then -1 ends the loop.
            byte[] buffer = new byte[8192];
            try {
                InputStream in = ((Part) part).getInputStream();
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            } catch (IOException ex) {
                // JSF reports this as a conversion error on this input.
                throw new ConverterException(ex);
            }
            return bytes.toByteArray();
        }
    }
}
