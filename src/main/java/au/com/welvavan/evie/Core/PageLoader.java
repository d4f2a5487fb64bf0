package au.com.welvavan.evie.Core;

import android.content.Context;
import android.widget.Toast;

import au.com.welvavan.evie.Models.content.EventRepository;

import java.util.Locale;

/**
 * Checks that a page can be shown before its callback opens it. Runs on the calling thread.
 */
class PageLoader {

    final Context context;
    final PageLoadCallback callback;

    PageLoader(Context context, PageLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The page needs its layout file and must be accessible; otherwise the unavailable toast shows.
     * A pointer page (template 5) needs its linked item's layout, and a missing linked item throws
     * into loadPage's toast.
     */
    void load(int templateId, int moduleId) {
        int layoutId = templateId == 5 ? EventRepository.getLinkedItem(context, 5, moduleId).getTemplateId() : templateId;
        if (PageRouter.isFileAvailable(context, String.format(Locale.ENGLISH, "%d.elf", layoutId))
                && PageRouter.isPageAccessible(context, templateId, moduleId)) {
            callback.onLoaded();
        } else {
            Toast.makeText(context, "Page is currently unavailable", Toast.LENGTH_LONG).show();
        }
    }
}
