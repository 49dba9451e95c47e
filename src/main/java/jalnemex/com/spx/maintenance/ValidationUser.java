package jalnemex.com.spx.maintenance;

/**
 * Callbacks for the user validation result.
 */
public interface ValidationUser {

    void showError(String title, String message, String gif);

    /**
     * The boolean reports whether the user is still valid.
     */
    void successGetUserValidation(boolean isValidUser);
}
