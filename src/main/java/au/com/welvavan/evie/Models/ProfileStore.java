package au.com.welvavan.evie.Models;

import android.content.Context;

import java.util.ArrayList;

/**
 * The user's profiles in the loaded project, as the project's profile module links record them.
 */
public class ProfileStore {

    /**
     * The module id of each linked profile, as text. Empty when the project links none.
     */
    public static ArrayList<String> getProfileIds(Context context) {
        ArrayList<String> ids = new ArrayList<String>();
        for (ProfileModuleLink link : ProfileModuleLink.loadLinks(context))
            ids.add(String.valueOf(link.moduleId));
        return ids;
    }
}
