package au.com.welvavan.evie;

import au.com.welvavan.evie.Models.LoaderCallback;
import au.com.welvavan.evie.Models.ProjectLoader;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a project from the stand-in with the app's own ProjectLoader, as Loader does.
 */
public final class Projects {

    private Projects() {
    }

    /**
     * Runs load (code null) or load(code, kind) and returns the first callback it made: a
     * message's title, "languages", "projects" or "setup" (the project is loaded).
     */
    public static String load(String code, int kind) {
        final List<String> calls = new ArrayList<String>();
        LoaderCallback callback = new LoaderCallback() {
            public void showLoadingMessage(String message) { }
            public void showMessage(String title, String message, int resourceId, boolean autoDismiss) { calls.add(title); }
            public void showLanguageSelect(JSONArray languages) { calls.add("languages"); }
            public void loadProjects() { calls.add("projects"); }
            public void onSetupRequired() { calls.add("setup"); }
        };
        ProjectLoader loader = new ProjectLoader(RuntimeEnvironment.getApplication(), callback);
        if (code == null) loader.load();
        else loader.load(code, kind);
        Wait.until(() -> !calls.isEmpty());
        return calls.get(0);
    }
}
