package jalnemex.com.spx.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.UserPO;

public class Helper {

    private static RequestQueue requestQueue;

    /**
     * Return an header
     * used to send the params by
     * the body package in each service
     * @return Map [key params]
     */
    public static Map<String, String> getHeader() {

        // Reads the first stored UserPO; if none is stored, USER is null and the next line throws,
        // so call this only after a user has been saved.
        final Realm REALM = Realm.getDefaultInstance();
        final UserPO USER = REALM.where(UserPO.class).findFirst();
        Map<String, String> params = new HashMap<>();

        // The token is sent as a Bearer credential, so an expired token reaches the server
        // unchanged and is rejected there, not here.
        params.put("Authorization", "Bearer " + USER.getToken());
        params.put("Accept", "application/json");
        params.put("modulo", "MOB-ANDROID");
        params.put("Content-Type", "application/json;charset=utf8");
        // Volley asks for headers on its own threads, which live as long as the app.
        REALM.close();

        return params;
    }

    /**
     * Return true or false if the email is valid
     * @param email
     */
    public static boolean isValidEmail(String email) {

        String MATCHER = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1," +
                "3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+" +
                "[a-zA-Z]{2,}))$";

        Pattern pattern = Pattern.compile(MATCHER);
        // A null email throws here, not false.
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Return the header and body
     * of the token in the parameter (jwt)
     * decoded from base64 as json objects
     *
     * @param jwtEncoded
     * @throws Exception
     */
    public static HashMap<String, JSONObject> decodedJWT(String jwtEncoded) throws Exception {

        JSONObject BODY, HEADER;

        try {
            // Splits on literal dots; a token with fewer than two parts throws
            // ArrayIndexOutOfBoundsException, which is not caught below and reaches the caller.
            String[] split = jwtEncoded.split("\\.");

            // The payload is decoded before the header, so a bad payload fails first.
            BODY = new JSONObject(getJson(split[1]));
            HEADER = new JSONObject(getJson(split[0]));
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure gives null; malformed JSON or Base64 throws to the caller
            // instead.
            return null;
        }

        HashMap<String, JSONObject> decoded = new HashMap<>();

        decoded.put("Header", HEADER);
        decoded.put("Body", BODY);

        return decoded;
    }

    /*
        Return a String
        of Token Decoded
    */
    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        // URL_SAFE decodes the '-' and '_' alphabet used by JWT segments.
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    /**
     * Return the diff between two dates
     *
     * @param dateStart
     * @param dateStop
     * @param timeUnit
     */
    public static long getDateDiff(Date dateStart, Date dateStop, TimeUnit timeUnit) {
        // A null start gives -1, which also looks like a one-unit negative diff; a null stop still
        // throws.
        if (dateStart == null) return -1;

        long diffInMillies = dateStop.getTime() - dateStart.getTime();
        // convert truncates toward zero, e.g. 90 minutes in HOURS gives 1.
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    /**
     * Return a resources
     * of particular context
     *
     * @param context
     * @return Resources
     */
    public static Resources changeLanguage(Context context, String lang) {
        // "us" is mapped to the language code "en"; any other value is passed to setLocale as
        // given.
        return Language.setLocale(context, lang.equals("us") ? "en" : lang).getResources();
    }

    /**
     * Return a fragment change with parameters
     *
     * @param fragment Fragment
     * @param manager FragmentManager
     * @param parameters Bundle
     */
    public static void changeFragment(Fragment fragment, FragmentManager manager, Bundle parameters) {

        // Arguments are set even when manager is null, so the fragment is changed but never shown.
        fragment.setArguments(parameters);

        if (manager != null)
            manager.beginTransaction()
                .replace(R.id.homeContainer, fragment)
                .commit();
    }

    /**
     * Return a format Money
     * @param value
     * @return String
     */
    public static String formatToMoney(double value) {
        // Always US dollars, e.g. 1234.5 becomes "$1,234.50", whatever the app language.
        Locale locale = new Locale("en", "US");

        NumberFormat instanceFormat = NumberFormat.getCurrencyInstance(locale);
        return instanceFormat.format(value);
    }


    /**
     * Return a format date
     *
     * @param date
     * @param ISO
     */
    public static String dateFormat(String date, String ISO) {

        // Input must look like "2020-01-31 14:05"; the pattern is then swapped on the same
        // formatter to write the output.
        SimpleDateFormat ORIGIN_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date tempDate = ORIGIN_FORMAT.parse(date);
            // Only Spanish ("ESA") gives day-first; every other value gives month-first.
            ORIGIN_FORMAT.applyPattern((ISO.equals("ESA")) ? "dd/MM/yyyy" : "MM/dd/yyyy");

            return ORIGIN_FORMAT.format(tempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only when parsing fails.
        return null;
    }

    /**
     * Return a identifier drawable
     *
     * @param imgName
     * @param context
     */
    public static int getDrawable(String imgName, Context context) {
        // Returns 0 when no drawable with that name exists.
        return context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
    }

    /**
     * Force update the applications
     *
     * @param activity
     * @param direction
     */
    public static void forceUpdate(Activity activity, String direction) {

        PackageManager manager = activity.getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup failed, info is still null and this throws.
        String currentVersion = info.versionName;
        new ForceUpdateAsync(currentVersion, activity, direction).execute();
    }

    /**
     * Return device info
     */
    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Avoids repeating the maker when the model name already starts with it, e.g. "Samsung
        // SM-G" stays as is.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return "PHONE: " + capitalize(model);
        } else
            return "PHONE: " + capitalize(manufacturer) + " " + model;
    }

    /*
        Return a string capitalize
     */
    public static String capitalize(String s) {
        // Empty or null gives "NOT FOUND", not an empty string.
        if (s == null || s.length() == 0)
            return "NOT FOUND";

        char first = s.charAt(0);

        if (Character.isUpperCase(first))
            return s;

        return Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Return android version
     */
    public static String getAndroidVersion() {
        String version = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;

        return "ANDROID SDK: " + sdkVersion + " (" + version + ")";
    }

    /**
     * Return the app's one request queue, so its dispatcher threads start only once
     * @param context
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Return amazon notification service
     *
     * @param context
     */
    public static AmazonSNSClient getAmazonSNSClient(Context context) {

        final CognitoCachingCredentialsProvider CREDENTIALS_PROVIDER =
            new CognitoCachingCredentialsProvider(
                context,
                "us-west-2:COGNITO_IDENTITY_POOL_ID",
                Regions.US_WEST_2
            );

        return new AmazonSNSClient(CREDENTIALS_PROVIDER);
    }

    /**
     * Convert dp to pixeles
     * @param dp
     * @return int
     */
    public static int convertDpToPx(int dp) {
        // Truncates, e.g. 10 dp at density 2.625 gives 26 px.
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }

    /**
     * Change background drawable
     * background => shape
     * @param res Resources
     * @param idBackground int
     * @param color int
     * @return GradientDrawable
     */
    public static GradientDrawable changeBackgroundDrawable(Resources res, int idBackground, int color) {
        final GradientDrawable drawable = (GradientDrawable) res.getDrawable(idBackground);
        // mutate keeps the color change from spreading to other users of the same drawable
        // resource.
        drawable.mutate();
        drawable.setColor(color);

        return drawable;
    }

    /**
     * Return the period spanish
     * of period english
     * @param period String
     * @return String
     */
    public static String getPeriodSpanish(String period) {
        // Expects "MON-rest"; a matching month with no dash throws on split[1].
        String[] split = period.split("-");

        // Only these four months differ between English and Spanish abbreviations; the rest are
        // returned unchanged.
        if (period.contains("JAN"))
            return "ENE".concat("-").concat(split[1]);
        if (period.contains("APR"))
            return "ABR".concat("-").concat(split[1]);
        if (period.contains("AUG"))
            return "AGO".concat("-").concat(split[1]);
        if (period.contains("DEC"))
            return "DIC".concat("-").concat(split[1]);

        return period;
    }

}
