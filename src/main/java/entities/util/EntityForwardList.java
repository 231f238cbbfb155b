package entities.util;

import entities.dao.oql.OQL;

import java.util.HashMap;

public class EntityForwardList extends EntityLazyList {

	/**
	 * Keeps only the page holding the last index read, so memory stays at one page while walking
	 * forward.
	 */
	public EntityForwardList(OQL oql, int pageSize) {

		super(oql, pageSize);

	}

	@Override
	public Object get(int i) {

		// only the current page is kept: moving to an unloaded index drops what was loaded before
		if (!loaded.containsKey(i))
			loaded = new HashMap();

		return super.get(i);
	}

}
