/*
 * Receives Firebase Cloud Messaging messages and, for each one with a data payload, posts a
 * notification whose text is the payload's "default" entry and which opens HomeActivity when
 * tapped. On Android O and later it first creates the notification channel the builder refers to.
 * Any exception is printed and reported through ErrorApiService under "PUSH NOTIFICATION".
 */
package jalnemex.com.spx.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.util.ErrorApiService;

public class FirebaseMessage  extends FirebaseMessagingService {

    public FirebaseMessage() {
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);


        try {

            // A message with an empty data map posts nothing here.
            if (remoteMessage.getData().size() > 0) {
                Intent push = new Intent(this, HomeActivity.class);

                push.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets this pending intent be used only once.
                PendingIntent pending = PendingIntent.getActivity(this, 0 /* Request code */, push,
                        PendingIntent.FLAG_ONE_SHOT);
                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Log.d("RESPONSE ", remoteMessage.getData().toString());
                // On versions below N importance stays 0. The value is only read when the channel
                // is created, which happens only on O and later, so there it is always
                // IMPORTANCE_HIGH.
                int importance = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    importance = NotificationManager.IMPORTANCE_HIGH;
                }
                NotificationCompat.Builder builder;
                // This channel id must match the one created below, or the notification will not
                // show on O and later.
                builder = new NotificationCompat.Builder(this, "some_channel_id")
                        .setSmallIcon(R.drawable.logo_app)
                        .setContentTitle("NOTIFICATION")
                        .setContentText(remoteMessage.getData().get("default"))
                        .setAutoCancel(true)
                        .setSound(notificationSound)
                        .setContentIntent(pending);

                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("some_channel_id",
                            "Some Channel",
                            importance);
                    channel.enableLights(true);
                    channel.setLightColor(Color.GREEN);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
                    manager.createNotificationChannel(channel);
                }

                // The fixed id 0 means each new push replaces the previous notification instead of
                // stacking.
                manager.notify(0, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null or empty exception message is reported as the placeholder "MENSAJE NULL".
            if(e.getMessage() != null && !e.getMessage().equals("")){
                ErrorApiService.postError(this, "PUSH NOTIFICATION", e.getMessage(), "UnKNOW");
            }else{
                ErrorApiService.postError(this, "PUSH NOTIFICATION", "MENSAJE NULL", "UnKNOW");
            }
        }
    }
}
