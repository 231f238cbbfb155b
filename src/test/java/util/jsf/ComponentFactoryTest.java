package util.jsf;

import static org.junit.Assert.*;

import entities.faces.jsf.FacesTestCase;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.convert.DateTimeConverter;

import org.junit.Test;

public class ComponentFactoryTest extends FacesTestCase {

    @Test
    public void setsExpressionsLiteralsAndIgnoresEmptyArguments() {
        HtmlPanelGroup parent = new HtmlPanelGroup();
        ComponentFactory factory = ComponentFactory.getInstance(Types.INPUT_DATE).setParent(parent);
        HtmlInputText input = (HtmlInputText) factory.createComponent();
        assertSame(parent, input.getParent());
        factory.setValue("#{bean.day}").setHint("a hint").setDisabled("true").setRendered("false").setSize(5);
        assertEquals("#{bean.day}", input.getValueExpression("value").getExpressionString());
        assertEquals("a hint", input.getTitle());
        assertTrue(input.isDisabled());
        assertFalse(input.isRendered());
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
}
