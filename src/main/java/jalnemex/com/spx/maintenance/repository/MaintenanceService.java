/*
 * Declares the two remote calls the maintenance repository offers.
 */
package jalnemex.com.spx.maintenance.repository;

public interface MaintenanceService {

    void maintenanceStatusService();
    void validateActiveUser(String user, String pass);
}
