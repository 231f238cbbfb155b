/*
 * Builds one Hibernate session factory per configuration file when the class loads and indexes
 * each factory under lookup keys. The configuration file list comes from DAOFactory, and
 * hibernate.cfg.xml is used when that list is empty. For every mapped class the keys are its full
 * name, its simple name and each of its named queries. getSession turns a key into that factory's
 * current session. A file that fails is logged and skipped, so its keys show up missing only
 * later, as an EntityException from getSession.
 */
package entities.dao.hibernate;

import entities.EntityException;
import entities.dao.DAOFactory;
import entities.util.EntityHelper;

import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

import util.reflection.ClassHelper;

/**
 *
 * A função inicial é garantir que o Hibernate foi configurado com todos seus
 * mapeamento disponibilizando opções para recuperar a sessão pelo nome da class
 * ou seja , se tivermos carteira.CarteiraVO basta passar CarteiraVO para obter a
 * session <br/>
 */
public final class HibernateUtil {

    private static final Logger log = Logger.getLogger(HibernateUtil.class.getName());
    /**
     * Holds one factory per configuration file, keyed by file name.
     */
    private static final Map<String, SessionFactory> sessionFactories = new LinkedHashMap<String, SessionFactory>();
    /**
     * Lookup index used by getSession. A later put overwrites an earlier one, so a simple name or
     * query name shared by two files resolves to the file loaded last.
     */
    private static final Map<String, SessionFactory> classMetadatas = new LinkedHashMap<String, SessionFactory>();

    static {
        // Throwable is caught so the class still loads, possibly with empty maps.
        try {
            loadConfigFiles();
        } catch (Throwable ex) {
            // Make sure you log the exception, as it might be swallowed
            log.log(Level.SEVERE, "Erro importando arquivos de configuração do hibernate", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Has no body. Calling it only forces the static block above to run.
     */
    public static void init() {
    }

    private HibernateUtil() {
    }

    public static Session getSession(final Class entity) {
        return getSession(entity.getName());
    }

    public static Session getSession(final String metadata) {
        SessionFactory sessionFactory = classMetadatas.get(metadata);
        if (sessionFactory == null) {
            throw new EntityException("<" + metadata + "> não mapeado!");
        }
        // Returns the session tied to the factory's current-session context, as set in its
        // configuration file.
        return sessionFactory.getCurrentSession();
    }

    private static void loadConfigFiles() throws URISyntaxException {
        if (DAOFactory.getInstance().getMapFiles().size() > 0) {
            for (String mapFileName : DAOFactory.getInstance().getMapFiles()) {
                addConfigFile(mapFileName, mapFileName);
            }
        } else {
            addConfigFile("hibernate.cfg.xml", "hibernate.cfg.xml");
        }
    }

    private static void addConfigFile(final String fileName, final String key) {
        try {
            // configure(fileName) reads the file as a classpath resource.
            SessionFactory sessionFactory = new AnnotationConfiguration().configure(fileName).buildSessionFactory();
            sessionFactories.put(key, sessionFactory);
            for (Object object : sessionFactory.getAllClassMetadata().keySet()) {
                String className = object.toString();
                classMetadatas.put(className, sessionFactory);
                // For example, carteira.CarteiraVO is also registered as CarteiraVO.
                if (className.contains(".")) {
                    String[] split = className.split("\\.");
                    classMetadatas.put(split[split.length - 1], sessionFactory);
                }
                // Registering named queries lets DAOHibernateTransaction.query pass a query name
                // straight to getSession.
                String[] namedQueries = EntityHelper.getNamedQueries(ClassHelper.getClass(className));
                for (String namedQuery : namedQueries) {
                    classMetadatas.put(namedQuery, sessionFactory);
                }
            }
            log.info("Arquivo de mapeamento : " + key + " adicionado.");
        } catch (HibernateException hex) {
            log.warning("Arquivo de mapeamento : " + key + " NÃO FOI adicionado.");
            hex.printStackTrace();
        } catch (Exception exp) {
            log.warning("Arquivo de mapeamento : " + key + " NÃO FOI adicionado.");
            exp.printStackTrace();
        }
    }
}
