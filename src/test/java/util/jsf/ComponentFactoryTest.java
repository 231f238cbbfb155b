/*
 * Checks ComponentFactory on the faces context that FacesTestCase sets up. The first test shows
 * that setters called after createComponent still act on the component already built, turn #{...}
 * strings into value expressions and other strings into literals, and pass over null or empty
 * arguments. The second drives a file input bound to a byte array through validation and model
 * update with Part proxies.
 */
package util.jsf;

import static org.junit.Assert.*;

import entities.faces.jsf.FacesTestCase;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.convert.DateTimeConverter;

import javax.servlet.http.Part;

import model.Item;

import org.junit.Test;

public class ComponentFactoryTest extends FacesTestCase {

    @Test
    public void setsExpressionsLiteralsAndIgnoresEmptyArguments() {
        HtmlPanelGroup parent = new HtmlPanelGroup();
        // The parent set before createComponent is attached to the new component.
        ComponentFactory factory = ComponentFactory.getInstance(Types.INPUT_DATE).setParent(parent);
        HtmlInputText input = (HtmlInputText) factory.createComponent();
        assertSame(parent, input.getParent());
        factory.setValue("#{bean.day}").setHint("a hint").setDisabled("true").setRendered("false").setSize(5);
        assertEquals("#{bean.day}", input.getValueExpression("value").getExpressionString());
        assertEquals("a hint", input.getTitle());
        assertTrue(input.isDisabled());
        assertFalse(input.isRendered());
        // Each null or empty argument is skipped, so every earlier setting, the dd/MM/yyyy
        // converter given by INPUT_DATE and the parent all survive.
        factory.setValue(null).setHint("").setDisabled(null).setRendered("").setConverter(null).setParent(null).setId("");
        assertEquals("#{bean.day}", input.getValueExpression("value").getExpressionString());
        assertEquals("a hint", input.getTitle());
        assertTrue(input.isDisabled());
        assertEquals("dd/MM/yyyy", ((DateTimeConverter) input.getConverter()).getPattern());
        assertEquals(5, input.getSize());

        UIComponent label = ComponentFactory.getInstance(Types.LABEL).setHeader("#{bean.caption}").createComponent();
        assertEquals("#{bean.caption}", label.getFacet("header").getValueExpression("value").getExpressionString());
        assertTrue(ComponentFactory.getInstance(Types.SELECT_ONE_MENU).hasSelectItems());
        assertFalse(factory.hasSelectItems());
    }

    /**
     * Builds a Part whose getSubmittedFileName returns fileName and whose other methods,
     * getInputStream among them, return a new stream over bytes.
     */
    static Part part(final String fileName, final byte[] bytes) {
        return (Part) Proxy.newProxyInstance(Part.class.getClassLoader(), new Class<?>[] {Part.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("getSubmittedFileName") ? fileName : new ByteArrayInputStream(bytes);
            }
        });
    }

    @Test
    public void fileInputKeepsTheStoredBytesWhenNoFileIsChosen() {
        Item item = new Item("a");
        item.setData(new byte[] {1, 2});
        // The request attribute lets #{item.data} resolve to this item.
        request.setAttribute("item", item);
        UIInput input = (UIInput) ComponentFactory.getInstance(Types.INPUT_BLOB).setValue("#{item.data}")
                .setParent(facesContext.getViewRoot()).createComponent();
        // An empty file name with no bytes counts as no file chosen, so the update keeps the
        // stored bytes {1, 2}; validators run before updates as in a JSF request.
        input.setSubmittedValue(part("", new byte[0]));
        input.processValidators(facesContext);
        input.processUpdates(facesContext);
        assertArrayEquals(new byte[] {1, 2}, item.getData());
        input.setSubmittedValue(part("f.bin", new byte[] {3}));
        input.processValidators(facesContext);
        input.processUpdates(facesContext);
        assertArrayEquals(new byte[] {3}, item.getData());
    }
}
