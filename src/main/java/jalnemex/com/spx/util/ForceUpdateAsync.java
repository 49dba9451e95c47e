package jalnemex.com.spx.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import jalnemex.com.spx.R;
import jalnemex.com.spx.UpdateActivity;

/**
 * Asks the store for the version published for this package. When it differs from the installed
 * one, the update notice shows in the user's language (direction) and leads to UpdateActivity.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private String currentVersion;
    private Activity activity;
    private String direction;

    public ForceUpdateAsync(String currentVersion, Activity activity, String direction) {
        this.currentVersion = currentVersion;
        this.activity = activity;
        this.direction = direction;
    }

    /**
     * Runs off the main thread. Its result goes to onPostExecute, where null means no usable
     * answer.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // The store answers the published version as plain text.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName()).openConnection();
            // The limit applies to connecting. A host that cannot be reached ends in the catch
            // below.
            connection.setConnectTimeout(Constant.INIT_TIME_OUT);
            try (InputStream in = connection.getInputStream()) {
                // The "\A" delimiter makes the whole body one token. An empty body throws
                // NoSuchElementException, which the catch turns into null.
                return new Scanner(in).useDelimiter("\\A").next().trim();
            }
        } catch (Exception e) {
            // Without an answer the installed version is kept.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String onlineVersion) {
        super.onPostExecute(onlineVersion);
        // Any difference, newer or older, shows the notice. isFinishing keeps a dialog from
        // opening on an activity that is closing.
        if (onlineVersion != null && !onlineVersion.equals(currentVersion) && !activity.isFinishing()) {
            // The texts come from resources in the direction language rather than from the
            // activity's own resources.
            Resources resources = Helper.changeLanguage(activity, direction);
            ModalDialog.update(activity, resources.getString(R.string.update_title),
                    resources.getString(R.string.text_update), resources.getString(R.string.download),
                    new ModalDialog.OnActionListener() {
                        @Override
                        public void onSelected(int which) {
                            activity.startActivity(new Intent(activity, UpdateActivity.class));
                            // Finishing after the start keeps Back from returning to the activity
                            // that showed the notice.
                            activity.finish();
                        }
                    });
        }
    }
}
