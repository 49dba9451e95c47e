package jalnemex.com.spx.maintenance;

/**
 * Callbacks for the user validation result.
 */
public interface ValidationUser {

    void showError(String message, String title, String gif);

    /**
     * The boolean reports whether validation ended in error.
     */
    void successGetUserValidation(boolean error);
}
