/*
 * Sends feedback text or an app rating for a named user.
 */
package jalnemex.com.spx.config.repository;

public interface ConfigRepository {
    void sendFeedback(String feedback, String user);
    void sendRateApp(double rate, String user);
}
