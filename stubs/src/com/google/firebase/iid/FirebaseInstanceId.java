// Stands in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id), which issues no token without Google Play services.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * The token is made once per install: a random string kept in the app's private preferences, so
 * every later call gives the same one. The listener gets it on the main thread, after the call
 * returns, as with the real service.
 */
public class FirebaseInstanceId {

    private static final String PREFERENCES = "firebase_instance_id";
    private static final String TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<InstanceIdResult>() {
            @Override
            public Task<InstanceIdResult> addOnSuccessListener(Activity activity,
                    final OnSuccessListener<? super InstanceIdResult> listener) {
                // Unlike the real service, no server is asked and no failure path exists. The
                // listener always fires, even after the activity has stopped.
                final String token = token(activity);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(new InstanceIdResult() {
                            @Override
                            public String getToken() {
                                return token;
                            }
                        });
                    }
                });
                return this;
            }
        };
    }

    private static synchronized String token(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            byte[] id = new byte[8];
            byte[] key = new byte[105];
            random.nextBytes(id);
            random.nextBytes(key);
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            token = encoder.encodeToString(id) + ":APA91b" + encoder.encodeToString(key);
            preferences.edit().putString(TOKEN, token).commit();
        }
        return token;
    }
}
