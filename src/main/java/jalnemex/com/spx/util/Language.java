package jalnemex.com.spx.util;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the app's language to a context. The code chosen last is kept in the default shared
 * preferences, so activities created later start in it.
 */
public class Language {

    /**
     * The key under which the choice is stored. Renaming it loses every stored language.
     */
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    // Gives the base context the language last set, or the device's language when none was set.
    public static Context onAttach(Context context) {
        // The device's language is only the default. The stored code, once present, always wins.
        String lang = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    // Stores the code and returns a context whose resources speak it. The app's codes are "en",
    // "esa" (values-es), "pt" and "br" (values-pt); an unknown code gives the device's language.
    public static Context setLocale(Context context, String lang) {
        // The raw code is stored, so "esa" stays "esa". apply writes in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SELECTED_LANGUAGE, lang).apply();
        Locale locale = getLocale(lang);
        // Works on a copy, so the configuration of the given context is left as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    static Locale getLocale(String lang) {
        // lang must not be null: a switch on a null String throws NullPointerException.
        switch (lang) {
            case "en":
                return Locale.ENGLISH;
            case "es":
            case "esa":
                return new Locale("es");
            case "pt":
            case "br":
                return new Locale("pt");
            default:
                return Locale.getDefault();
        }
    }
}
