package entities.dao;

/**
 * The entities failed their validation rules; nothing was written.
 */
public class DAOValidationException extends DAOException {

    private static final long serialVersionUID = 1L;

    /**
     * Carries the message only; no cause is kept.
     */
    public DAOValidationException(final String message) {
        super(message);
    }
}
