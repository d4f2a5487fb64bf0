package au.com.welvavan.evie.Models;

import android.content.Context;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.network.AssetDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Fetches a project's bundle by access code or project id, stores it with the files it lists in
 * the data directory, and hands over to the callback once the content store can read it.
 */
public class ProjectLoader {

    final Context context;
    final LoaderCallback callback;

    public ProjectLoader(Context context, LoaderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Without a code the stored project is reopened, as a finished load hands over. With none
     * stored the project choice is shown.
     */
    public void load() {
        if (AppUtils.getFile(context, ContentStore.BUNDLE_FILE).exists())
            callback.onSetupRequired();
        else
            callback.loadProjects();
    }

    /**
     * kind 0 loads an access code, kind 1 a project id.
     */
    public void load(String code, int kind) {
        callback.showLoadingMessage("Loading project...");
        JSONObject body = ContentStore.baseRequest(context);
        try {
            body.put(kind == 1 ? "projectId" : "code", code);
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        new ProjectCallback(this, ApiConfig.getProjectUrl()).execute(body);
    }

    /**
     * Runs in the background. Clears the data directory, downloads each listed file into it and
     * writes the bundle last, so a bundle is only there once its files are. False on any failure.
     */
    boolean store(JSONObject bundle) {
        File dir = AppUtils.getDataDirectory(context);
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++)
            old[i].delete();
        try {
            JSONArray files = bundle.optJSONArray("files");
            String root = ApiConfig.getFilesUrl(bundle.getString("id"));
            for (int i = 0; files != null && i < files.length(); i++)
                AssetDownloader.fetch(root + files.getString(i), new File(dir, files.getString(i)));
            FileOutputStream out = new FileOutputStream(new File(dir, ContentStore.BUNDLE_FILE));
            out.write(bundle.toString().getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * On the main thread. null means the request or the download failed; any response but 200
     * means the code or id is not known.
     */
    void onLoaded(JSONObject json) {
        if (json == null) {
            callback.showMessage("Network Error", "Unable to load the project. Please check your connection", R.drawable.loader_icon_network, false);
            return;
        }
        JSONObject bundle = json.optJSONObject("project");
        if (json.optInt("response") != 200 || bundle == null) {
            callback.showMessage("Invalid Code", "No project matches the code entered", R.drawable.loader_icon_code, false);
            return;
        }
        Project project = new Project();
        project.id = bundle.optString("id");
        project.name = bundle.optString("name");
        project.icon = bundle.optString("icon");
        RecentAppsStore.addRecentApp(context, project);
        ContentStore.reset(context);
        callback.onSetupRequired();
    }
}
