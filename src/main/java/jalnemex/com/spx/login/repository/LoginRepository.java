package jalnemex.com.spx.login.repository;

/**
 * Contract for authenticating a user; results are reported asynchronously, not returned.
 */
public interface LoginRepository {

    /**
     * Execute authentication for user
     *
     * @param user     user name
     * @param password user password
     */
    void login(String user, String password);
}
