/*
 * Tests the Item DAO from DAOFactory on Hibernate: saving, paged and named queries, counting,
 * lookup, loading, deleting, and the validation and constraint exceptions. It also checks how
 * HibernateUtil maps class, entity and query names to session factories. The @Before method
 * deletes every Item, so each test starts from zero.
 */
package entities.dao.hibernate;

import static org.junit.Assert.*;

import entities.EntityException;
import entities.dao.DAOConstraintException;
import entities.dao.DAOFactory;
import entities.dao.DAOValidationException;
import entities.dao.IDAO;
import entities.util.EntityHelper;
import entities.util.EntityValidator;

import model.Item;
import model.Tag;

import org.junit.Before;
import org.junit.Test;

public class DAOHibernateTransactionTest {

    private final IDAO dao = DAOFactory.getInstance().getDAO(Item.class);

    @Before
    public void clear() throws Exception {
        // Children go first, so no delete hits a parent that a child still refers to.
        for (String oql : new String[] {"from model.Item i where i.parent is not null", "from model.Item"}) {
            for (Object item : dao.query(oql)) {
                dao.delete(item);
            }
        }
    }

    @Test
    public void savesQueriesLooksUpLoadsAndDeletes() throws Exception {
        assertTrue(dao instanceof DAOHibernateTransaction);
        Item a = new Item("a1");
        a.setQty(3);
        dao.save(a, new Item("a2"));
        assertNotNull(a.getId());

        // The two numbers ask for one row after skipping one. Of a1 and a2, ordered by name, only
        // a2 comes back.
        java.util.List page = dao.query("from model.Item i where i.name like :name order by i.name", 1, 1, new Object[] {"a%"});
        assertEquals(1, page.size());
        assertEquals("a2", ((Item) page.get(0)).getName());
        // The query name is passed in place of query text; both saved items match "a%".
        assertEquals(2, dao.query("Item.byName", "a%").size());
        assertEquals(2, dao.queryCount("Item.byName", "a%"));
        assertEquals(1, dao.queryCount("from model.Item i where i.name = :name", "a1"));

        Item found = (Item) dao.lookup(Item.class, a.getId());
        assertEquals("a1", found.getName());
        Item loaded = new Item();
        // The instance carries only the id, so qty 3 must come from the stored row.
        EntityHelper.setValueId(loaded, a.getId());
        dao.load(loaded);
        assertEquals(Integer.valueOf(3), loaded.getQty());

        dao.delete(found);
        assertEquals(0, dao.queryCount("from model.Item i where i.name = :name", "a1"));
    }

    @Test
    public void invalidEntityWritesNothing() throws Exception {
        // The null name makes this item invalid, and the valid item listed before it must not be
        // written either.
        Item invalid = new Item(null);
        try {
            dao.save(new Item("valid"), invalid);
            fail();
        } catch (DAOValidationException ex) {
            assertEquals(new EntityValidator(invalid).getMessage(), ex.getMessage());
        }
        assertEquals(0, dao.queryCount("from model.Item"));
    }

    @Test
    public void constraintsFailAsConstraintExceptions() throws Exception {
        Item parent = new Item("parent");
        dao.save(parent);
        try {
            dao.save(new Item("parent"));
            fail();
        } catch (DAOConstraintException expected) {
        }
        Item child = new Item("child");
        child.setParent(parent);
        dao.save(child);
        try {
            // A child still refers to the parent, so the delete must fail and both rows stay.
            dao.delete(parent);
            fail();
        } catch (DAOConstraintException expected) {
        }
        assertEquals(2, dao.queryCount("from model.Item"));
    }

    @Test
    public void sessionsFoundByEachRegisteredName() {
        // The class, entity name, query name and qualified name of Item must all give one factory,
        // and Tag's factory must be another.
        Object items = HibernateUtil.getSession(Item.class).getSessionFactory();
        assertSame(items, HibernateUtil.getSession("Item").getSessionFactory());
        assertSame(items, HibernateUtil.getSession("Item.byName").getSessionFactory());
        assertNotSame(items, HibernateUtil.getSession(Tag.class).getSessionFactory());
        assertSame(HibernateUtil.getSession("Tag").getSessionFactory(), HibernateUtil.getSession("model.Tag").getSessionFactory());
        try {
            HibernateUtil.getSession("Unmapped");
            fail();
        } catch (EntityException expected) {
        }
    }
}
