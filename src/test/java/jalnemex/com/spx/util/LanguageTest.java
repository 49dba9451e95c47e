/*
 * Calls Language.setLocale with several language codes and reads the first locale of each returned
 * context's configuration. It then checks that onAttach reapplies the last code set and that
 * Helper.changeLanguage gives the same strings.
 */
package jalnemex.com.spx.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import jalnemex.com.spx.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static String language(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void eachCodeGivesItsLocaleAndTheLastOneIsKept() {
        assertEquals("es", language(Language.setLocale(app, "esa")));
        assertEquals("pt", language(Language.setLocale(app, "pt")));
        assertEquals("en", language(Language.setLocale(app, "en")));
        // A code with no mapping falls back to the JVM's default locale.
        assertEquals(Locale.getDefault().getLanguage(), language(Language.setLocale(app, "xx")));
        Context brazil = Language.setLocale(app, "br");
        assertEquals("pt", language(brazil));
        // onAttach gives Portuguese because "br" was the last code set just above.
        assertEquals("pt", language(Language.onAttach(app)));
        // Helper maps the stored code "us" to English resources.
        assertEquals(app.getString(R.string.approve), Helper.changeLanguage(brazil, "us").getString(R.string.approve));
    }
}
