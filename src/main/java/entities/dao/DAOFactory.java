/*
 * Singleton that loads dao.properties once, when the class initializes, then creates a new DAO
 * instance on each getDAO call. It tags AbstractDAO subclasses with their entity class. The parsed
 * map file list is shared through getMapFiles.
 */
package entities.dao;

import entities.EntityException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import util.reflection.ClassHelper;

/**
 * Reads the classpath file dao.properties: "dao" names the IDAO class (entities.dao.jpa.DAODefault
 * when absent) and "mapFiles" the comma-separated Hibernate configuration files (none when
 * absent).
 */
public final class DAOFactory {

    private static final String SETTINGS = "dao.properties";
    private static final DAOFactory INSTANCE = new DAOFactory();

    private final Properties settings = new Properties();
    private final List<String> mapFiles = new ArrayList<String>();

    private DAOFactory() {
        // The thread's context class loader is searched; a missing file is not an error and leaves
        // every setting at its default.
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(SETTINGS);
        if (in != null) {
            try {
                settings.load(in);
                in.close();
            } catch (IOException ex) {
                // A read failure aborts construction, and since INSTANCE is built in a static
                // initializer, the whole class then fails to initialize.
                throw new EntityException(SETTINGS + ": " + ex.getMessage());
            }
        }
        // Example: "a.cfg.xml, ,b.cfg.xml" yields [a.cfg.xml, b.cfg.xml]; blank entries and
        // surrounding spaces are dropped.
        for (String file : settings.getProperty("mapFiles", "").split(",")) {
            if (file.trim().length() > 0) {
                mapFiles.add(file.trim());
            }
        }
    }

    public static DAOFactory getInstance() {
        return INSTANCE;
    }

    public IDAO getDAO(final Class entity) {
        String daoClass = settings.getProperty("dao", "entities.dao.jpa.DAODefault").trim();
        IDAO dao;
        try {
            // The class is looked up again on every call and needs a public no-argument
            // constructor.
            dao = (IDAO) ClassHelper.getClass(daoClass).newInstance();
        } catch (Exception ex) {
            throw new EntityException("DAO <" + daoClass + "> não pode ser criado: " + ex);
        }
        if (dao instanceof AbstractDAO) {
            ((AbstractDAO) dao).setEntity(entity);
        }
        return dao;
    }

    public List<String> getMapFiles() {
        return mapFiles;
    }
}
