/*
 * Screen asking the user to install a newer version. Its texts follow the logged user's language,
 * and its button opens the store listing for this app's own package.
 */
package jalnemex.com.spx;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.util.Helper;

public class UpdateActivity extends AppCompatActivity {

    private Button btnUpdate;
    private TextView tvTitle;
    private TextView tvText;
    private Resources resources;
    private UserPO user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        btnUpdate = findViewById(R.id.btnOk);
        tvTitle = findViewById(R.id.tvTitle);
        tvText = findViewById(R.id.tvText);
        user = DBManager.getLoggedUser();
        // Precondition: a logged user must exist, since its language is read without a null check.
        resources = Helper.changeLanguage(this, user.getIdioma().toLowerCase());

        tvTitle.setText(resources.getString(R.string.update_title));
        tvText.setText(resources.getString(R.string.text_update));
        btnUpdate.setText(resources.getString(R.string.download));
        btnUpdate.setOnClickListener(updateApp);
    }

    View.OnClickListener updateApp = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The market: URI carries this app's package name, so ACTION_VIEW opens the app's
            // listing in the store app.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        }
    };
}
