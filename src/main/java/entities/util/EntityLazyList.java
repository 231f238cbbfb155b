/*
 * A list backed by an OQL query and loaded one page at a time: get fetches the whole page
 * containing the requested index through the DAO for the query's result class and caches each row
 * by its absolute index, so later reads in that page hit the map. Each page fetch also reruns the
 * count query, and size() triggers the first page load when no count is known yet.
 */
package entities.util;

import entities.dao.DAOException;
import entities.dao.DAOFactory;
import entities.dao.IDAO;
import entities.dao.oql.OQL;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.reflection.ClassHelper;

public class EntityLazyList extends AbstractList implements Serializable {

	private static final int DEFAULT_SIZE = 20;
	Map<Integer, Object> loaded = new HashMap<Integer, Object>();
	int pageSize = DEFAULT_SIZE;
	OQL oql;
	Long size;
	private IDAO dao;

	public EntityLazyList(OQL oql, int pageSize) {

		this.oql = oql;

		// Zero or a negative value keeps the default page size of 20.
		if (pageSize > 0)
			this.pageSize = pageSize;

	}

	@Override
	public Object get(int i) {

		if (!loaded.containsKey(i)) {

			// With pageSize 20, i = 45 gives pageIndex 2, so rows at offset 40 are requested and
			// stored under keys 40 to 59.
			int pageIndex = i / pageSize;

			Object[] params = oql.getParams().values().toArray();

			String command = oql.getOQLCommand();

			List results = null;

			try {
				System.out.println(command + " LIMIT " + pageIndex * pageSize + "," + pageSize);
				System.out.print("params : ");
				for (Object param : params) {
					if (param != null)
						System.out.println(param.toString());
					else
						System.out.println("null");
				}

				System.out.println("");

				results = getDAO().query(command, pageIndex * pageSize, pageSize, params);
				size = getDAO().queryCount(command, params);

				for (int j = 0; j < results.size(); j++) {
					loaded.put(pageIndex * pageSize + j, results.get(j));
				}

			} catch (DAOException ex) {
				throw new RuntimeException(ex);

			}

		}

		return loaded.get(i);

	}

	@Override
	public int size() {

		if (size == null) {
			this.get(0);
		}

		return Integer.valueOf(size.toString());

	}

	private IDAO getDAO() {

		if (dao == null) {

			Class<?> clazz = ClassHelper.getClass(oql.getClassResultName());
			dao = DAOFactory.getInstance().getDAO(clazz);

		}

		return dao;

	}

	@Override
	public void add(int index, Object element) {
		// Compares against the total, which size() loads on first use.
		if (index < 0 || index > this.size()) {
			throw new IndexOutOfBoundsException();

		}

		int oldSize = loaded.size();

		loaded.put(index, element);

		// The count grows only when index was not already a key; putting at an already loaded
		// index replaces that row.
		if (loaded.size() > oldSize) {

			this.size = this.size() + 1L;
		}
	}
}
