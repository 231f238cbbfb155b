/*
 * Runs the DAO operations through JPA, with a new EntityManager for each call from
 * EntityManagerHelper, closed in finally. save and delete use a resource-local EntityTransaction.
 * load, lookup, query and queryCount run with no explicit transaction. load casts the delegate to
 * a Hibernate Session, so it works only when Hibernate is the JPA provider. The explicit
 * transaction methods and getDelegate throw UnsupportedOperationException.
 */
package entities.dao.jpa;

import entities.dao.AbstractDAO;
import entities.dao.DAOException;
import entities.dao.oql.OQL;
import entities.util.EntityHelper;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.hibernate.Session;

public class DAODefault extends AbstractDAO {

    private EntityManager getEntityManager() {
        return EntityManagerHelper.getEM();
    }

    @Override
    public void beginTransaction() throws DAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void commit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void rollback() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void save(final Object... entities) throws DAOException {
        EntityManager em = getEntityManager();
        EntityTransaction utx = em.getTransaction();
        try {
            utx.begin();

            Object[] merged = new Object[entities.length];
            for (int i = 0; i < entities.length; i++) {
                merged[i] = em.merge(entities[i]);
            }
            // The flush sends all merges while the transaction is active, so failures surface
            // before commit.
            em.flush();

            utx.commit();
            // Each given instance gets the id of its saved copy.
            for (int i = 0; i < entities.length; i++) {
                EntityHelper.setValueId(entities[i], EntityHelper.getValueId(merged[i]));
            }
        } catch (RuntimeException ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            throw new DAOException(ex);
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

    @Override
    public void load(final Object... entities) {
        EntityManager em = getEntityManager();
        try {
            for (Object entity : entities) {
                // The stored state of the entity's id is copied into the given instance.
                ((Session) em.getDelegate()).load(entity, (Serializable) EntityHelper.getValueId(entity));
            }
        } finally {
            em.close();
        }
    }

    @Override
    public Object lookup(final Class entity, final Object id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(entity, id);
        } finally {
            em.close();
        }
    }

    @Override
    public void delete(final Object... entities) throws DAOException {
        EntityManager em = getEntityManager();
        EntityTransaction utx = em.getTransaction();
        try {
            utx.begin();
            if (entities != null) {
                for (Object entity : entities) {
                    // The managed copy of each given entity is removed. A null array still runs
                    // the flush and commit, with nothing removed.
                    em.remove(em.getReference(entity.getClass(), EntityHelper.getValueId(entity)));
                }
            }
            em.flush();
            utx.commit();
        } catch (PersistenceException ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            throw new DAOException(ex);
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

    @Override
    public List query(final String oqlCommand, final int startIndex, final int maxObjects, final Object... parameters) {
        OQL oql = new OQL(oqlCommand);
        String select = oql.getOQLCommand();
        EntityManager em = getEntityManager();
        try {
            Query q = em.createQuery(select);
            setParameters(q, oql, parameters);

            // Set the paging info. There may be more pages to follow
            if (startIndex > 0) {
                q.setFirstResult(startIndex);
            }
            if (maxObjects > 0) {
                q.setMaxResults(maxObjects);
            }

            return q.getResultList();
        } finally {
            em.close();
        }
    }

    @Override
    public long queryCount(final String oqlCommand, final Object... parameters) {
        OQL oql = new OQL(oqlCommand);

        EntityManager em = getEntityManager();
        try {
            Query query = em.createQuery(oql.getOQLCountCommand());
            setParameters(query, oql, parameters);

            return ((Long) query.getSingleResult());
        } finally {
            em.close();
        }
    }

    /**
     * JPA positional parameters are numbered from 1, which is why i + 1 is passed here.
     */
    private static void setParameters(Query q, OQL oql, Object[] parameters) {
        String[] queryParams = oql.getParamNames();
        if (parameters != null) {
            for (int i = 0; i < parameters.length; i++) {
                // With no named parameters the values bind by position from 1; otherwise
                // parameters[i] binds to the i-th name.
                if (queryParams.length == 0) {
                    q.setParameter(i + 1, parameters[i]);
                } else {
                    q.setParameter(queryParams[i], parameters[i]);
                }
            }
        }
    }

    @Override
    public Object getDelegate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
