package au.com.welvavan.evie.Models.conditions;

import android.content.Context;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.LanguageSettings;

import java.util.Map;

/**
 * Evaluates the condition of a content "#if" line: "name == value", "name != value", or a bare
 * "name", which holds when its value is set and not "0". Names and values are compared without
 * regard to case and surrounding spaces.
 * Names: "language" (the content language, "en" for English), "platform" ("android"), "device"
 * ("phone" or "tablet") and "loggedin" ("1" or "0"). An unknown name has no value.
 */
public class ConditionEvaluator {

    /**
     * values adds nothing: the content pages pass null.
     */
    public static ConditionResult evaluate(Context context, String condition, Map<String, String> values) {
        if (condition.trim().length() == 0)
            return ConditionResult.INVALID;
        String text = condition.trim();
        boolean equal = !text.contains("!=");
        String[] parts = text.split(equal ? "==" : "!=", -1);
        if (parts.length > 2 || parts[0].trim().length() == 0)
            return ConditionResult.INVALID;
        String value = value(context, parts[0].trim().toLowerCase());
        boolean holds = parts.length == 1
                ? value.length() > 0 && !value.equals("0")
                : value.equalsIgnoreCase(parts[1].trim()) == equal;
        return holds ? ConditionResult.EQUALIF : ConditionResult.NOTEQUALIF;
    }

    private static String value(Context context, String name) {
        if (name.equals("language")) {
            String language = ContentStore.getInstance(context).language;
            return language == null || language.length() == 0 ? "en" : language;
        }
        if (name.equals("platform"))
            return "android";
        if (name.equals("device"))
            return context.getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "phone";
        if (name.equals("loggedin"))
            return LanguageSettings.isLoggedIn(context) ? "1" : "0";
        return "";
    }
}
