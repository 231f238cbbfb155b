/*
 * Parses one query command into the pieces a DAO needs: the command text (taken from a named query
 * when given as Class@name), a count command, the class the query starts from, the class of its
 * result rows, and its parameter names in order of first appearance. All parsing happens in the
 * constructor, and the getters only return its results. The params map is the one mutable part,
 * filled in by callers.
 */
package entities.dao.oql;

import entities.EntityException;
import entities.util.EntityHelper;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.reflection.ClassHelper;

/**
 * An HQL/JPQL command over fully qualified class names, or "pkg.Class@name" naming a
 * &#64;NamedQuery declared on pkg.Class, whose text then serves as the command.
 */
public class OQL implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Pattern NAMED = Pattern.compile("([\\w$.]+)@([\\w$.]+)");
    private static final Pattern PARAM = Pattern.compile(":([A-Za-z_]\\w*)");
    private static final Pattern FROM = Pattern.compile("\\bfrom\\s+([\\w$.]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern ALIAS = Pattern.compile("(?:\\bfrom|,)\\s*([\\w$]+(?:\\.[\\w$]+)+)(?:\\s+(?:as\\s+)?(\\w+))?",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern SELECT = Pattern.compile("^\\s*select\\s+(?:distinct\\s+)?(\\w+)\\s+from\\b",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern ORDER_BY = Pattern.compile("\\s+order\\s+by\\s.*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final String command;
    private final String countCommand;
    private final String classBaseName;
    private String classResultName;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public OQL(final String oql) {
        String text = oql.trim();
        String named = null;
        Matcher m = NAMED.matcher(text);
        // The whole trimmed text must have the Class@name form; any other text, such as one
        // holding spaces, is taken as a command.
        if (m.matches()) {
            named = m.group(1);
            text = EntityHelper.getNamedQuery(ClassHelper.getClass(named), m.group(2));
            if (text == null) {
                throw new EntityException("<" + oql + "> não declarada");
            }
        }
        command = text;
        m = FROM.matcher(text);
        if (!m.find()) {
            throw new EntityException("<" + oql + "> sem from");
        }
        // Everything from the first "from" on is kept minus a trailing order by, e.g. "select p
        // from example.Product p order by p.name" becomes "select count(*) from example.Product
        // p".
        countCommand = "select count(*) " + ORDER_BY.matcher(text.substring(m.start())).replaceFirst("");
        // For a named query the declaring class is the base, not the class after from.
        classBaseName = named != null ? named : m.group(1);
        classResultName = classBaseName;
        Matcher select = SELECT.matcher(text);
        // Named queries keep the base class as their result class, and so does a query without a
        // leading select.
        if (named == null && select.find()) {
            // the row class is the one that the selected alias names in the from clause
            Matcher alias = ALIAS.matcher(text);
            while (alias.find()) {
                // Example: in "select c from example.Product p, example.Category c" the alias c
                // maps to example.Category; only qualified class names match, and the last match
                // wins.
                if (select.group(1).equals(alias.group(2))) {
                    classResultName = alias.group(1);
                }
            }
        }
        m = PARAM.matcher(text);
        while (m.find()) {
            // A name used twice, like :id in two places, keeps one entry at the position of its
            // first use.
            if (!params.containsKey(m.group(1))) {
                params.put(m.group(1), null);
            }
        }
    }

    public String getOQLCommand() {
        return command;
    }

    public String getOQLCountCommand() {
        return countCommand;
    }

    public String getClassBaseName() {
        return classBaseName;
    }

    public String getClassResultName() {
        return classResultName;
    }

    public String[] getParamNames() {
        return params.keySet().toArray(new String[params.size()]);
    }

    /**
     * Parameter name to value, in the order of the names; values stay null until a caller puts
     * them.
     */
    public Map<String, Object> getParams() {
        return params;
    }
}
