package au.com.welvavan.evie.Models;

import org.json.JSONArray;

/**
 * What the start-up screen offers to the classes that load projects for it.
 */
public interface LoaderCallback {

    void showLoadingMessage(String message);

    /**
     * resourceId is a drawable shown with the message. An auto-dismissed message goes by itself.
     */
    void showMessage(String title, String message, int resourceId, boolean autoDismiss);

    /**
     * languages holds objects with "Code" and "Name".
     */
    void showLanguageSelect(JSONArray languages);

    void loadProjects();

    /**
     * Called once a project is loaded and the content store holds it.
     */
    void onSetupRequired();
}
