/*
 * trackPageView reads the current list through getHistory, puts the viewed page in front and
 * writes the list back under key: one preference per event code, holding "templateId,moduleId"
 * entries joined by ";".
 */
package au.com.welvavan.evie.Models;

import android.content.Context;

import au.com.welvavan.evie.Models.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages viewed in the loaded project, kept per event code: most recent first, each page once,
 * at most MAX_PAGES. Nothing here throws, because a page must open whatever happens to the record.
 */
public class UsageTracker {

    private static final int MAX_PAGES = 30;

    private static String key(Context context) {
        return ContentStore.getInstance(context).eventCode + ":history";
    }

    public static void trackPageView(Context context, int templateId, int moduleId) {
        try {
            String page = templateId + "," + moduleId;
            StringBuilder history = new StringBuilder(page);
            int count = 1;
            for (ContentItem item : getHistory(context)) {
                String other = item.getTemplateId() + "," + item.getModuleId();
                // count starts at 1 for the viewed page and grows only for kept entries, so at
                // most 29 earlier pages follow it. An earlier view of the same page is skipped,
                // which moves it to the front.
                if (!other.equals(page) && count++ < MAX_PAGES)
                    history.append(';').append(other);
            }
            AppUtils.setPreference(context, key(context), history.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static List<ContentItem> getHistory(Context context) {
        List<ContentItem> items = new ArrayList<ContentItem>();
        try {
            String history = AppUtils.getPreference(context, key(context));
            if (history == null) return items;
            for (String page : history.split(";")) {
                String[] ids = page.split(",");
                // Entries are written template id first, so ids[0] is the template id and ids[1]
                // the module id. A malformed entry ends parsing, and the pages read before it are
                // kept.
                items.add(new ContentItem(Integer.parseInt(ids[1]), Integer.parseInt(ids[0])));
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return items;
    }
}
