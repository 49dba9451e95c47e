/*
 * Login screen where a user enters an email and password. The fields are checked locally, and
 * valid input goes to a LoginPresenterImpl that was built with this activity as both view and
 * context. The presenter answers through the Login methods: progress, enable or disable the views,
 * showError and success. On creation the activity asks for storage permission on Android M and
 * later. When the launching intent sets snsDisabled, it looks up the stored SNS endpoint for the
 * intent's email in Realm and runs RegisterEndPoint with false. Pressing back sends the user to
 * the launcher instead of closing the screen.
 */
package jalnemex.com.spx.login.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.realm.Realm;
import io.realm.RealmResults;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.login.presenter.LoginPresenter;
import jalnemex.com.spx.login.presenter.LoginPresenterImpl;
import jalnemex.com.spx.model.SNSEndpointStorage;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Language;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Permission;
import jalnemex.com.spx.util.RegisterEndPoint;

/**
 * Login view to authentication for workers
 */

public class LoginActivity extends AppCompatActivity implements Login, View.OnClickListener {

    /*****************
     * Variables
     **************/
    private EditText etEmail;
    private EditText etPassword;
    private Button btnLogin;
    private LoginPresenter loginPresenter;
    private Resources resources;

    private boolean snsDisabled;
    private String email;

    /****************
     * Init methods
     ****************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The presenter keeps this activity as its Login view. All later callbacks, such as
        // disableViews and success, act on the fields found below.
        loginPresenter = new LoginPresenterImpl(this, this);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from API 23. Permission.storage starts the request,
            // and the answer arrives in onRequestPermissionsResult.
            Permission.storage(this);
        }
        resources = Helper.changeLanguage(this, "en");

        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this call throws. A missing "snsDisabled" key reads as false.
        snsDisabled = getIntent().getExtras().getBoolean("snsDisabled");
        if(snsDisabled) disableEndpointARN();

        // This query only logs every stored endpoint. The Realm instance is opened and closed
        // inside onCreate.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SNSEndpointStorage> items = realm.where(SNSEndpointStorage.class)
                .findAll();
        Log.d("RESULTS", items.toString());
        realm.close();
    }

    /*******************
     * Events
     ********************/

    @Override
    public void onClick(View view) {
        if (view == btnLogin) {
            login();
        }
    }

    @Override
    public void onBackPressed(){
        // A HOME intent takes the user to the launcher and leaves this activity in its task
        // instead of finishing it, so back never returns to a previous screen.
        Intent startMain = new Intent();
        startMain.setAction(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

    /*****************
     * Custom code
     ***************/

    /**
     * Validate fields
     */
    private void login() {
        // The two empty checks run on their own, so both fields can show an error at once. The
        // presenter is called only when both fields are filled and Helper.isValidEmail accepts the
        // email. For example, an empty email with password "abc" marks only the email and sends
        // nothing.
        if (etEmail.getText().toString().isEmpty()) {
            etEmail.setError(resources.getString(R.string.empty_email));
        }
        if (etPassword.getText().toString().isEmpty()) {
            etPassword.setError(resources.getString(R.string.empty_pasword));
        }
        if (!etEmail.getText().toString().isEmpty() && !etPassword.getText().toString().isEmpty()) {
            if (Helper.isValidEmail(etEmail.getText().toString())) {
                loginPresenter.login(etEmail.getText().toString(), etPassword.getText().toString());
            }else {
                etEmail.setError(resources.getString(R.string.email_invalid));
            }
        }

    }

    /**********************
     * Inherit methods
     ***********************/
    @Override
    public void success() {
        // Finishing before starting HomeActivity removes the login screen from the back stack.
        finish();
        Intent home = new Intent(this, HomeActivity.class);
        startActivity(home);
    }

    @Override
    public void showError(String message, String title, String gif) {
        // Every error shown here is also posted to ErrorApiService, with the email as currently
        // typed as the user identifier.
        ErrorApiService.postError(this, "ERROR LOGIN (ANDROID)", message, etEmail.getText().toString());
        ModalDialog.messages(this, title, message,
                resources.getString(R.string.ok), gif,
                resources.getColor(R.color.colorAprobeBtnPressed), null);
    }

    @Override
    public void showProgress() {
        ModalDialog.loading(this);
    }

    @Override
    public void hideProgress() {
        ModalDialog.stopLoading();
    }

    @Override
    public void enableViews() {
        etEmail.setEnabled(true);
        etPassword.setEnabled(true);
        btnLogin.setEnabled(true);
    }

    @Override
    public void disableViews() {
        etEmail.setEnabled(false);
        etPassword.setEnabled(false);
        btnLogin.setEnabled(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constant.PERMISSION_REQUEST_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Language.onAttach wraps the base context before it is attached, so the activity's
        // resources come from that wrapped context.
        super.attachBaseContext(Language.onAttach(newBase));
    }

    private void disableEndpointARN() {
        // The email is kept in a field. RegisterEndPoint runs only when the email is present, a
        // stored record matches it, and that record has a non-empty ARN.
        email = getIntent().getExtras().getString("email");
        Realm realm = Realm.getDefaultInstance();
        SNSEndpointStorage endpointStorage = realm.where(SNSEndpointStorage.class)
                .equalTo("email", email)
                .findFirst();
        if(email != null){
            if(endpointStorage != null) {
                if(endpointStorage.getEndpointARN() != null && !endpointStorage.getEndpointARN().equals("")){
                    // The stored token and ARN are read as constructor arguments before the Realm
                    // closes below.
                    RegisterEndPoint registerEndPoint = new RegisterEndPoint(email, endpointStorage.getTokenFirebase(),
                            this, false, endpointStorage.getEndpointARN());
                    registerEndPoint.execute();
                }
            }
        }
        realm.close();
    }
}
