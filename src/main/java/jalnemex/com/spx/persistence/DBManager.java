/*
 * Static helpers over the Realm store. They check whether a model class has any rows, fetch the
 * first stored user, delete the rows of five model classes, and set one of two timestamps on the
 * first user to the current time. Every method except getLoggedUser works on a Realm the caller
 * passes in and leaves that instance open. Each write method opens and commits its own
 * transaction, so it must not be called while the passed Realm is already in a transaction. The
 * write methods log a RealmException and return false; otherwise they return true.
 */
package jalnemex.com.spx.persistence;

import android.util.Log;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.util.Date;

import jalnemex.com.spx.model.BudgetPO;
import jalnemex.com.spx.model.CostCenterPO;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.UenPO;
import jalnemex.com.spx.model.UserPO;

public class DBManager {

    /**
     * Runs an unfiltered query on the given model class and reports whether it returned no rows.
     */
    public static boolean isEmpty(Class c, Realm realm){
        return realm.where(c).findAll().isEmpty();
    }

    /**
     * The first stored user, or null; the instance opened here is closed before returning.
     */
    public static UserPO getLoggedUser() {
        Realm realm = Realm.getDefaultInstance();
        UserPO user = realm.where(UserPO.class).findFirst();
        realm.close();
        return user;
    }

    /**
     * All five deletes run in one transaction and reach the store together at the single commit.
     */
    public static boolean deleteAllDatabase(Realm realm) {
        try {
            realm.beginTransaction();
            realm.delete(RequisitionPO.class);
            realm.delete(UserPO.class);
            realm.delete(BudgetPO.class);
            realm.delete(CostCenterPO.class);
            realm.delete(UenPO.class);
            realm.commitTransaction();
            return true;
        } catch (RealmException e) {
            Log.i("ERROR", "DELETE ALL DATABASE" + e.getMessage());
            return false;
        }
    }

    /**
     * Changes the same user that getLoggedUser returns (the first UserPO row), setting its
     * last-validation time to now inside a transaction.
     */
    public static boolean updateDateLastValidation(Realm realm) {
        try {
            realm.beginTransaction();
            UserPO userPO = realm.where(UserPO.class).findFirst();
            userPO.setLastValidateUser(new Date());
            realm.commitTransaction();
            return true;
        } catch (RealmException e) {
            Log.i("ERROR", "updateDateLastValidation " + e.getMessage());
            return false;
        }
    }

    /**
     * Works like updateDateLastValidation but sets the periods-update time instead.
     */
    public static boolean updateLastPeriods(Realm realm) {
        try {
            realm.beginTransaction();
            UserPO userPO = realm.where(UserPO.class).findFirst();
            userPO.setLastUpdatePeriods(new Date());
            realm.commitTransaction();
            return true;
        } catch (RealmException e) {
            Log.i("ERROR", "updateDateLastPeriods " + e.getMessage());
            return false;
        }
    }
}
