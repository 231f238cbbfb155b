/*
 * Checked exception for DAO failures; the constraint and validation exceptions extend it, so
 * callers can catch one kind or all at once.
 */
package entities.dao;

/**
 * Checked failure of a DAO operation.
 */
public class DAOException extends Exception {

    private static final long serialVersionUID = 1L;

    public DAOException(final String message) {
        super(message);
    }

    public DAOException(final Throwable cause) {
        super(cause);
    }

    public DAOException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
