package entities.dao;

/**
 * A database constraint, such as a unique key, refused the change.
 */
public class DAOConstraintException extends DAOException {

    private static final long serialVersionUID = 1L;

    /**
     * The cause keeps the database's own error.
     */
    public DAOConstraintException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
