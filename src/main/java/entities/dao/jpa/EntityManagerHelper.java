/*
 * Creates one factory for the persistence unit PU on first use. getEM returns a new EntityManager
 * for each call, which the caller closes.
 */
package entities.dao.jpa;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

final class EntityManagerHelper {

    private static EntityManagerFactory emf = Persistence.createEntityManagerFactory("PU");

    private EntityManagerHelper() {
    }

    public static EntityManager getEM() {
        return emf.createEntityManager();
    }
}
