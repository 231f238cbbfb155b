/*
 * Tests the JPA DAO: save, named and positional parameters, paging, lookup, load and delete.
 * Hibernate statistics check that every entity manager a call opens is closed again. The second
 * test checks that a failed save of several entities writes none of them and surfaces as
 * DAOException.
 */
package entities.dao.jpa;

import static org.junit.Assert.*;

import entities.dao.DAOException;
import entities.util.EntityHelper;

import java.util.List;

import javax.persistence.EntityManager;

import model.Item;

import org.hibernate.Session;
import org.hibernate.stat.Statistics;
import org.junit.Test;

public class DAODefaultTest {

    @Test
    public void savesQueriesLooksUpLoadsAndDeletes() throws Exception {
        EntityManager em = EntityManagerHelper.getEM();
        // The statistics belong to the session factory, so they keep counting after this manager
        // closes. They are cleared so the counts cover only the DAO calls below.
        Statistics stats = ((Session) em.getDelegate()).getSessionFactory().getStatistics();
        em.close();
        stats.clear();
        stats.setStatisticsEnabled(true);
        DAODefault dao = new DAODefault();
        Item b = new Item("jb");
        b.setQty(7);
        dao.save(new Item("ja"), b, new Item("jc"));
        assertNotNull(b.getId());

        String oql = "from model.Item i where i.name like :name and i.qty >= :min order by i.name";
        // The arguments bind in order to :name and :min. Only jb, with qty 7, reaches 5.
        assertEquals(1, dao.queryCount(oql, "j%", 5));
        assertEquals(1, dao.queryCount("from model.Item i where i.name like ?1 and i.qty >= ?2", "j%", 5));
        List page = dao.query("from model.Item i where i.name like :name order by i.name", 1, 1, new Object[] {"j%"});
        assertEquals(1, page.size());
        Item stored = (Item) page.get(0);
        assertEquals("jb", stored.getName());

        assertEquals("jb", ((Item) dao.lookup(Item.class, stored.getId())).getName());
        Item loaded = new Item();
        EntityHelper.setValueId(loaded, stored.getId());
        dao.load(loaded);
        assertEquals(Integer.valueOf(7), loaded.getQty());

        dao.delete(stored);
        assertNull(dao.lookup(Item.class, stored.getId()));
        assertEquals(2, dao.queryCount("from model.Item i where i.name like :name", "j%"));
        // Every manager that a call opened is closed again.
        assertTrue(stats.getSessionOpenCount() > 0);
        assertEquals(stats.getSessionOpenCount(), stats.getSessionCloseCount());
    }

    /**
     * The 20-second timeout turns a hang into a failure.
     */
    @Test(timeout = 20000)
    public void failedSaveIsRolledBackAsDAOException() throws Exception {
        DAODefault dao = new DAODefault();
        Item unsaved = new Item("kb");
        unsaved.setParent(new Item("kp"));
        // Each pair ends with an entity that must make the save fail: a 21-character name, and an
        // item whose parent was never saved. The valid "ka" saved before it must be rolled back
        // too.
        Object[][] failing = {{new Item("ka"), new Item("k23456789012345678901")}, {new Item("ka"), unsaved}};
        for (Object[] entities : failing) {
            try {
                dao.save(entities);
                fail();
            } catch (DAOException expected) {
                // Counting every "k%" name also proves that neither the parent "kp" nor "kb" was
                // written.
                assertEquals(0, dao.queryCount("from model.Item i where i.name like ?1", "k%"));
            }
        }
    }
}
