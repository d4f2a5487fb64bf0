package au.com.welvavan.evie.Models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's saved choices: the content language, which is kept for the app, and the e-mail
 * address and sign-in, which are kept per event code. A language of "" is English; null means
 * none was chosen yet.
 */
public class LanguageSettings {

    static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    public String language;
    public String email;

    /**
     * Starts from the given language and the e-mail saved for the loaded event.
     */
    public void init(Context context, String language) {
        load(context, ContentStore.getInstance(context).eventCode);
        this.language = language;
    }

    /**
     * Reads the saved language and the e-mail saved for eventCode.
     */
    public void load(Context context, String eventCode) {
        SharedPreferences preferences = AppUtils.getPreferences(context);
        this.language = AppUtils.getLanguage(context);
        this.email = preferences.getString(eventCode + ":email", "");
    }

    public void save(Context context) {
        SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
        editor.putString(KEY_LANGUAGE, language);
        editor.putString(ContentStore.getInstance(context).eventCode + ":email", email);
        editor.apply();
    }

    public boolean isValid() {
        return language != null;
    }

    public static boolean isLoggedIn(Context context) {
        return AppUtils.getPreferences(context).getBoolean(ContentStore.getInstance(context).eventCode + ":loggedIn", false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        AppUtils.getPreferences(context).edit().putBoolean(ContentStore.getInstance(context).eventCode + ":loggedIn", loggedIn).apply();
    }

    /**
     * Forgets what was saved for the loaded event, as a new sign-in starts afresh.
     */
    public static void reset(Context context) {
        String eventCode = ContentStore.getInstance(context).eventCode;
        AppUtils.getPreferences(context).edit().remove(eventCode + ":email").remove(eventCode + ":loggedIn").apply();
    }
}
