package entities;

/**
 * Unchecked failure of the entity layer, such as a class that no mapping file knows.
 */
public class EntityException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Carries the message only; no cause is kept.
     */
    public EntityException(final String message) {
        super(message);
    }
}
