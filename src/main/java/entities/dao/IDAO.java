package entities.dao;

import java.util.List;

/**
 * Persistence of entities. Commands are OQL text (see {@link entities.dao.oql.OQL}); parameter
 * values are given in the order of the command's parameter names.
 */
public interface IDAO {

    /**
     * Opens the unit of work that commit or rollback then ends.
     */
    void beginTransaction() throws DAOException;

    void commit();

    void rollback();

    void save(Object... entities) throws DAOException;

    /**
     * Fills each given instance with the stored state of its id.
     */
    void load(Object... entities) throws DAOException;

    Object lookup(Class entity, Object id) throws DAOException;

    void delete(Object... entities) throws DAOException;

    /**
     * Rows from startIndex, at most maxObjects of them; 0 leaves either bound unset.
     */
    List query(String oqlCommand, int startIndex, int maxObjects, Object... parameters) throws DAOException;

    /**
     * Every row, with no paging bounds.
     */
    List query(String oqlCommand, Object... parameters) throws DAOException;

    long queryCount(String oqlCommand, Object... parameters) throws DAOException;

    /**
     * The underlying persistence object; its type depends on the DAO class in use.
     */
    Object getDelegate();

    Object newInstance(Class clazz);
}
