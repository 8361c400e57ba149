package app.model;

/**
 * A form value the user has to correct; the message is shown to the user as it is.
 */
public class UserDataException extends Exception {

    /**
     * The message is the only state; no cause is kept.
     */
    public UserDataException(String message) {
        super(message);
    }
}
