package jalnemex.com.spx.login.view;

/**
 * Login interface
 */
public interface Login {

    /**
     * Executed when login is success
     */
    void success();

    /**
     * Show error message dialog
     *
     * @param message error message
     * @param title   error title
     * @param gif     error animation
     */
    void showError(String message, String title, String gif);

    /**
     * Show progress dialog
     */
    void showProgress();

    /**
     * Hide progress dialog
     */
    void hideProgress();

    /**
     * Enable views when error is present
     */
    void enableViews();

    /**
     * Disable views when execution is running
     */
    void disableViews();
}
