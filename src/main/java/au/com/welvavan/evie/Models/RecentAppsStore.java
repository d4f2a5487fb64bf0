package au.com.welvavan.evie.Models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The projects opened on this device, most recent first, without repeats, at most MAX_APPS.
 * Kept as JSON in the preferences.
 */
public class RecentAppsStore {

    private static final String KEY = "KEY_RECENT_APPS";
    private static final int MAX_APPS = 10;

    /**
     * The recent projects, or an empty list. Only id, name and icon are kept.
     */
    public static ArrayList<Project> getRecentApps(Context context) {
        String json = AppUtils.getPreference(context, KEY);
        try {
            ArrayList<Project> apps = new Gson().fromJson(json, new TypeToken<ArrayList<Project>>() { }.getType());
            return apps == null ? new ArrayList<Project>() : apps;
        } catch (RuntimeException e) {
            return new ArrayList<Project>();
        }
    }

    /**
     * Puts the project first, dropping an earlier entry with the same id and the oldest beyond
     * MAX_APPS.
     */
    public static void addRecentApp(Context context, Project project) {
        ArrayList<Project> apps = getRecentApps(context);
        for (int i = apps.size() - 1; i >= 0; i--)
            if (project.id.equals(apps.get(i).id)) apps.remove(i);
        apps.add(0, project);
        while (apps.size() > MAX_APPS) apps.remove(apps.size() - 1);
        AppUtils.setPreference(context, KEY, new Gson().toJson(apps));
    }
}
