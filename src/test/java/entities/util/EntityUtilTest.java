/*
 * Exercises the entity helpers against the model.Item test entity. It covers reading and writing
 * ids (plain and embedded), id-based equality and named queries, and validation messages with the
 * message bundle visible and hidden. It also checks two paged lists over one OQL query for how
 * many rows each keeps loaded.
 */
package entities.util;

import static org.junit.Assert.*;

import entities.dao.DAOFactory;
import entities.dao.oql.OQL;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

import model.Item;

import org.junit.Test;

public class EntityUtilTest {

    /**
     * Has only an embedded id, typed Object, so the helper must find ids marked EmbeddedId as well
     * as Id.
     */
    @Entity
    static class Keyed {
        @EmbeddedId
        Object key;
    }

    @Test
    public void helperReadsIdsEqualityAndNamedQueries() throws Exception {
        Item a = new Item("x");
        Item b = new Item("x");
        // Equal names alone do not make two items equal; once both carry id 5 they are.
        assertFalse(EntityHelper.equals(a, b));
        EntityHelper.setValueId(a, 5L);
        EntityHelper.setValueId(b, 5L);
        assertEquals(5L, EntityHelper.getValueId(a));
        assertTrue(EntityHelper.equals(a, b));
        Keyed keyed = new Keyed();
        EntityHelper.setValueId(keyed, "k1");
        assertEquals("k1", EntityHelper.getValueId(keyed));
        assertEquals(Arrays.asList("Item.byName"), Arrays.asList(EntityHelper.getNamedQueries(Item.class)));
        assertEquals("from Item i where i.name like :name order by i.name", EntityHelper.getNamedQuery("Item.byName"));
    }

    @Test
    public void validatorMessagesWithAndWithoutBundle() {
        assertFalse(new EntityValidator(new Item("ok")).hasErrors());
        EntityValidator bundled = new EntityValidator(new Item(null), new Item("a name longer than twenty"));
        assertEquals(2, bundled.getMessages().size());
        assertEquals("name :  obrigatório", bundled.getMessages().get(0));
        assertTrue(bundled.getMessage().endsWith("\n"));

        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // An empty loader with no parent hides the bundle, so the default English text is
        // expected; the finally block restores the loader for later tests.
        thread.setContextClassLoader(new URLClassLoader(new URL[0], null));
        try {
            assertEquals("name :  may not be null", new EntityValidator(new Item(null)).getMessages().get(0));
        } finally {
            thread.setContextClassLoader(loader);
        }
    }

    @Test
    public void lazyListsReadAcrossPages() throws Exception {
        for (int i = 0; i < 5; i++) {
            DAOFactory.getInstance().getDAO(Item.class).save(new Item("lazy" + i));
        }
        // The like pattern matches the five saved names, and ordering by name puts lazyN at index
        // N.
        OQL oql = new OQL("from model.Item i where i.name like :name order by i.name");
        oql.getParams().put("name", "lazy%");
        EntityLazyList lazy = new EntityLazyList(oql, 2);
        assertEquals(5, lazy.size());
        assertEquals("lazy4", lazy.get(4).toString());
        assertEquals("lazy1", lazy.get(1).toString());
        // Three rows match index 4 alone on the last page of size 2, plus indexes 0 and 1 from the
        // first page.
        assertEquals(3, lazy.loaded.size());
        assertEquals("lazy2", lazy.get(2).toString());

        EntityForwardList forward = new EntityForwardList(oql, 2);
        assertEquals("lazy2", forward.get(2).toString());
        assertEquals("lazy4", forward.get(4).toString());
        assertEquals("lazy0", forward.get(0).toString());
        // Only the page read last is expected to stay loaded: after index 0 that is the first
        // page's two rows.
        assertEquals(2, forward.loaded.size());
    }
}
