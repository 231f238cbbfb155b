/*
 * Tests that EntityConverter turns a stored Item into text and back, and how it handles null and
 * empty input. Also tests that SetPropertyActionListenerImpl copies a value into a target
 * expression, either from an EL source or from literal text, including after its state is saved
 * and restored.
 */
package entities.faces.jsf;

import static org.junit.Assert.*;

import entities.dao.DAOFactory;
import entities.faces.jsf.components.SetPropertyActionListenerImpl;
import entities.util.EntityHelper;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.html.HtmlCommandButton;
import javax.faces.event.ActionEvent;

import model.Item;

import org.junit.Test;

public class EntityConverterTest extends FacesTestCase {

    @Test
    public void convertsEntityToTextAndBack() throws Exception {
        Item item = new Item("converted");
        // The item is saved first so its text can be resolved back to a stored entity.
        DAOFactory.getInstance().getDAO(Item.class).save(item);
        EntityConverter converter = new EntityConverter();
        String text = converter.getAsString(facesContext, null, item);
        Item back = (Item) converter.getAsObject(facesContext, null, text);
        assertTrue(EntityHelper.equals(item, back));
        assertEquals("converted", back.getName());
        // Empty or null text gives a null object, and a null object gives an empty string.
        assertNull(converter.getAsObject(facesContext, null, ""));
        assertNull(converter.getAsObject(facesContext, null, null));
        assertEquals("", converter.getAsString(facesContext, null, null));
    }

    @Test
    public void listenerSetsTargetToExpressionOrText() {
        Map<String, Object> target = new HashMap<String, Object>();
        request.setAttribute("target", target);
        request.setAttribute("source", new Item("from source"));
        ActionEvent event = new ActionEvent(new HtmlCommandButton());
        new SetPropertyActionListenerImpl("#{source.name}", "#{target.name}").processAction(event);
        SetPropertyActionListenerImpl restored = new SetPropertyActionListenerImpl();
        // State saved from a listener with the literal source "approve" and restored into a blank
        // listener must act the same.
        restored.restoreState(facesContext, new SetPropertyActionListenerImpl("approve", "#{target.action}").saveState(facesContext));
        restored.processAction(event);
        // #{target.name} writes into the request's map under the key name.
        assertEquals("from source", target.get("name"));
        assertEquals("approve", target.get("action"));
    }
}
