package util.jsf;

/**
 * A kind of JSF component, named by its component class.
 */
public interface IType {

    /**
     * A fully qualified name that ComponentFactory loads with Class.forName. The class needs a
     * public no-arg constructor.
     */
    String getClassName();
}
