/*
 * Unit tests for OQL, which splits a query text into a count query, a base class, a result class
 * and its named parameters. The text can be given directly or in the "class@queryName" form, which
 * takes the declared text of a named query.
 */
package entities.dao.oql;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class OQLTest {

    @Test
    public void readsCommandCountClassesAndParameters() {
        // The select names alias t, so the result class is model.Tag while the base class stays
        // the first from entry. :id appears twice but is expected once, with names kept in order
        // of first use and the order by dropped from the count.
        OQL oql = new OQL("select t from model.Item i, model.Tag as t where t.id = :id and i.name like :name or i.qty = :id Order By i.name");
        assertEquals("select count(*) from model.Item i, model.Tag as t where t.id = :id and i.name like :name or i.qty = :id",
                oql.getOQLCountCommand());
        assertEquals("model.Item", oql.getClassBaseName());
        assertEquals("model.Tag", oql.getClassResultName());
        assertEquals(Arrays.asList("id", "name"), Arrays.asList(oql.getParamNames()));
        assertEquals(Arrays.asList("id", "name"), Arrays.asList(oql.getParams().keySet().toArray()));
        // With no select clause, the result class is expected to fall back to the base class.
        assertEquals("model.Item", new OQL("From model.Item").getClassResultName());
    }

    @Test
    public void namedQueryFormTakesTheDeclaredText() {
        OQL oql = new OQL("model.Item@Item.byName");
        assertEquals("from Item i where i.name like :name order by i.name", oql.getOQLCommand());
        assertEquals("select count(*) from Item i where i.name like :name", oql.getOQLCountCommand());
        assertEquals("model.Item", oql.getClassBaseName());
        assertEquals("model.Item", oql.getClassResultName());
        assertEquals("name", oql.getParamNames()[0]);
    }
}
