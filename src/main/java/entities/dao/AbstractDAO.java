/*
 * Base for IDAO implementations that keeps the entity class DAOFactory assigns, and supplies the
 * unbounded query overload and reflective instance creation.
 */
package entities.dao;

import entities.EntityException;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the DAOs that DAOFactory makes: each serves one entity class.
 */
public abstract class AbstractDAO implements IDAO, Serializable {

    private static final long serialVersionUID = 1L;

    private Class entity;

    public Class getEntity() {
        return entity;
    }

    /**
     * Package-private, so classes of this package, such as DAOFactory, set it right after creating
     * the DAO.
     */
    void setEntity(final Class entity) {
        this.entity = entity;
    }

    public List query(final String oqlCommand, final Object... parameters) throws DAOException {
        // Bounds of 0 and 0 leave start and maximum unset, so every matching row is returned.
        return query(oqlCommand, 0, 0, parameters);
    }

    public Object newInstance(final Class clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception ex) {
            throw new EntityException("<" + clazz.getName() + "> não pode ser criada: " + ex);
        }
    }
}
