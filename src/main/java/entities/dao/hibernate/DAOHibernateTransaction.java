/*
 * Runs each DAO operation as its own Hibernate transaction on a session that HibernateUtil finds
 * by entity class, class name or query name. Every data method follows the same order: begin the
 * session's transaction, do the work, flush where needed, and commit. On failure it rolls back if
 * still active and wraps the error in DAOException, or in DAOConstraintException for constraint
 * violations in save and delete. The session is closed in finally. The explicit transaction
 * methods and getDelegate throw UnsupportedOperationException, so several calls cannot share one
 * transaction.
 */
package entities.dao.hibernate;

import entities.dao.AbstractDAO;
import entities.dao.DAOConstraintException;
import entities.dao.DAOException;
import entities.dao.DAOValidationException;
import entities.dao.oql.OQL;
import entities.util.EntityHelper;
import entities.util.EntityValidator;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.exception.ConstraintViolationException;

public class DAOHibernateTransaction extends AbstractDAO {

    private static final long serialVersionUID = -6735989557956391804L;

    static {
        // Calling the empty init loads HibernateUtil, whose static block builds the session
        // factories before any session is asked for.
        HibernateUtil.init();
    }

    /**
     * The class overload looks the session up under the class's full name.
     */
    private Session getSession(final Class clazz) {
        return HibernateUtil.getSession(clazz);
    }

    /**
     * Also takes a simple class name or a named query name, since HibernateUtil registers all
     * three kinds of key.
     */
    private Session getSession(final String className) {
        return HibernateUtil.getSession(className);
    }

    @Override
    public void beginTransaction() throws DAOException {
        // Transactions are not opened by callers here; each data method begins and commits its
        // own.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void commit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void save(final Object... entities) throws DAOValidationException, DAOConstraintException, DAOException {
        if (entities == null) {
            throw new IllegalArgumentException("Entidade para salvar não pode ser null");
        }
        // An empty array is rejected here, and this check is also what makes reading entities[0]
        // below safe.
        if (entities.length <= 0) {
            throw new IllegalArgumentException("Nenhuma Entidade foi informada para salva");
        }

        EntityValidator ev = new EntityValidator(entities);
        if (ev.hasErrors()) {
            throw new DAOValidationException(ev.getMessage());
        }

        Session session = getSession(entities[0].getClass());
        Transaction utx = session.getTransaction();
        try {
            utx.begin();
            for (Object entity : entities) {
                session.saveOrUpdate(entity);
            }
            // The flush sends the pending inserts and updates while the transaction is active, so
            // a constraint violation is raised inside this try.
            session.flush();

            utx.commit();
        } catch (ConstraintViolationException exp) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            // Only the last entry of the exception's message array becomes the
            // DAOConstraintException message. The full exception is kept as the cause.
            throw new DAOConstraintException(exp.getMessages()[exp.getMessages().length - 1], exp);
        } catch (Exception ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            throw new DAOException(ex);
        } finally {
            // The session is closed on success and on failure alike.
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    @Override
    public void load(final Object... entities) throws DAOException {
        Session session = getSession(entities[0].getClass());
        Transaction utx = session.getTransaction();

        try {
            utx.begin();
            for (Object entity : entities) {
                session.load(entity, (Serializable) EntityHelper.getValueId(entity));
            }
            session.flush();
            utx.commit();
        } catch (Exception ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            throw new DAOException(ex);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    @Override
    public Object lookup(final Class entity, final Object id) throws DAOException {
        Object obj = null;
        Session session = getSession(entity);
        Transaction utx = session.getTransaction();

        try {
            utx.begin();
            // get reads the row now, so the result stays usable after the session closes.
            obj = session.get(entity, (Serializable) id);
            session.flush();
            utx.commit();
        } catch (Exception ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            throw new DAOException(ex);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
        return obj;
    }

    @Override
    public void delete(final Object... entities) throws DAOException {
        if (entities == null) {
            throw new IllegalArgumentException("Entidade para deleção não pode ser null");
        }
        if (entities.length <= 0) {
            throw new IllegalArgumentException("Nenhuma Entidade foi informada para deleção");
        }

        Session session = getSession(entities[0].getClass());
        Transaction utx = session.getTransaction();

        try {
            utx.begin();
            for (Object entity : entities) {
                // The stored state is loaded into the given instance within this session before it
                // is deleted.
                session.load(entity, (Serializable) EntityHelper.getValueId(entity));
                session.delete(entity);
            }
            session.flush();
            utx.commit();
        } catch (ConstraintViolationException ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            // As in save, only the last of the chained messages is kept as the constraint message.
            throw new DAOConstraintException(ex.getMessages()[ex.getMessages().length - 1], ex);
        } catch (Exception ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            throw new DAOException(ex);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    @Override
    public List query(final String oqlCommand, final int startIndex, final int maxObjects, final Object... parameters) throws DAOException {
        List list = null;

        Session session;
        OQL oql;
        // If the DAO's entity declares a named query called oqlCommand, its text is parsed and the
        // session is found under the query name. Otherwise oqlCommand itself is parsed, and the
        // session is found by the OQL's base class name.
        if (EntityHelper.getNamedQuery(getEntity(), oqlCommand) != null) {
            session = getSession(oqlCommand);
            oql = new OQL(EntityHelper.getNamedQuery(oqlCommand));
        } else {
            oql = new OQL(oqlCommand);
            session = getSession(oql.getClassBaseName());
        }

        Transaction utx = session.getTransaction();
        try {
            utx.begin();
            String select = oql.getOQLCommand();

            Query q = session.createQuery(select);

            String[] queryParams = oql.getParamNames();
            // With no named parameters, values bind by position starting at 0. Otherwise
            // parameters[i] binds to the i-th name from getParamNames, so values must follow that
            // order.
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    if (queryParams.length == 0) {
                        q.setParameter(i, parameters[i]);
                    } else {
                        q.setParameter(queryParams[i], parameters[i]);
                    }
                }
            }
            // Set the paging info. There may be more pages to follow
            if (startIndex > 0) {
                q.setFirstResult(startIndex);
            }
            if (maxObjects > 0) {
                q.setMaxResults(maxObjects);
            }

            // The list is fully read before commit and before the session closes.
            list = q.list();

            utx.commit();
        } catch (Exception ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            throw new DAOException(ex);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
        return list;
    }

    @Override
    public long queryCount(final String oqlCommand, final Object... parameters) throws DAOException {
        OQL oql;
        Session session;
        if (EntityHelper.getNamedQuery(oqlCommand) != null) {
            oql = new OQL(EntityHelper.getNamedQuery(oqlCommand));
            session = getSession(oqlCommand);
        } else {
            oql = new OQL(oqlCommand);
            session = getSession(oql.getClassBaseName());
        }
        Transaction utx = session.getTransaction();
        Long count;
        try {
            utx.begin();

            Query query = session.createQuery(oql.getOQLCountCommand());
            String[] queryParams = oql.getParamNames();

            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    if (queryParams.length == 0) {
                        query.setParameter(i, parameters[i]);
                    } else {
                        query.setParameter(queryParams[i], parameters[i]);
                    }
                }
            }
            // uniqueResult expects exactly one row, and the cast requires the count to come back
            // as a Long.
            count = (Long) query.uniqueResult();
            utx.commit();

        } catch (Exception ex) {
            if (utx != null && utx.isActive()) {
                utx.rollback();
            }
            throw new DAOException(ex);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
        return count;
    }

    @Override
    public Object getDelegate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void rollback() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
