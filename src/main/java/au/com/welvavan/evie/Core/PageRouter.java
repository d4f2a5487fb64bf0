/*
 * Routes navigation requests to page screens: it reads a per-template layout JSON file into a
 * PageTemplate, then uses the layout's pageType to choose a fragment, activity, dialog or external
 * action. loadPage is the guarded entry point: it checks page locks or a redirect depth, then
 * hands the request to a PageLoader with a PageLoadCallback. openPage does the dispatch: it
 * records the view, rewrites a few template ids, builds the screen and passes it to the PageHost.
 * The host receives the caller's stackId and most new fragments are given stackId + 1. Document
 * modules branch into openDocument, which may open dialogs built by the email and document-option
 * helpers.
 */
package au.com.welvavan.evie.Core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import au.com.welvavan.evie.Core.Page.CorePageFloorplan;
import au.com.welvavan.evie.Core.Page.CorePageFullscreenWebviewActivity;
import au.com.welvavan.evie.Core.Page.TextPageFragment;
import au.com.welvavan.evie.Core.Page.InfoPageFragment;
import au.com.welvavan.evie.Core.Page.ListPageFragment;
import au.com.welvavan.evie.Core.Page.TicketPageFragment;
import au.com.welvavan.evie.Core.Page.ChatPageFragment;
import au.com.welvavan.evie.Core.Page.AudioPageFragment;
import au.com.welvavan.evie.Core.Page.SearchPageFragment;
import au.com.welvavan.evie.Core.Page.DefaultPageFragment;
import au.com.welvavan.evie.Core.Page.ReminderPageFragment;
import au.com.welvavan.evie.Core.Page.VideoPageFragment;
import au.com.welvavan.evie.Core.Page.ModulePageFragment;
import au.com.welvavan.evie.Core.Page.DocumentPageFragment;
import au.com.welvavan.evie.Core.Page.BannerPageFragment;
import au.com.welvavan.evie.Core.Page.SurveyPageFragment;
import au.com.welvavan.evie.Core.Page.GalleryPageFragment;
import au.com.welvavan.evie.Core.Page.CalendarPageFragment;
import au.com.welvavan.evie.Core.Page.PhotoPageFragment;
import au.com.welvavan.evie.Core.Page.ProfilePageFragment;
import au.com.welvavan.evie.Core.Page.ContentPageFragment;
import au.com.welvavan.evie.Core.Page.MapPageFragment;
import au.com.welvavan.evie.Core.Page.FormPageFragment;
import au.com.welvavan.evie.Core.Page.NewsPageFragment;
import au.com.welvavan.evie.Core.Page.ScanPageFragment;
import au.com.welvavan.evie.Core.Extra.AlertPageFragment;
import au.com.welvavan.evie.Core.Extra.ShopPageFragment;
import au.com.welvavan.evie.Core.Extra.ContactPageFragment;
import au.com.welvavan.evie.Core.Extra.MenuPageFragment;
import au.com.welvavan.evie.Models.PageHost;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.UsageTracker;
import au.com.welvavan.evie.Models.AppContext;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.IntentHelper;
import au.com.welvavan.evie.Models.Logger;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.EventRepository;
import au.com.welvavan.evie.PhoneUI.PhoneMappingActivity;
import au.com.welvavan.evie.SharedUI.InteractiveSessions.InteractiveSessionActivity;
import au.com.welvavan.evie.TabletUI.TabletMappingActivity;
import au.com.welvavan.evie.Views.ModuleActionDialog;
import au.com.welvavan.evie.Views.ChoiceDialog;
import au.com.welvavan.evie.Fragments.ActionPageFragment;
import au.com.welvavan.evie.Fragments.ModuleGridFragment;
import au.com.welvavan.evie.Fragments.ArticlePageFragment;
import au.com.welvavan.evie.Fragments.WebViewFragment;
import au.com.welvavan.evie.Fragments.MediaListFragment;
import au.com.welvavan.evie.Fragments.DocumentFragment;
import au.com.welvavan.evie.Fragments.ModuleHistoryFragment;
import au.com.welvavan.evie.Fragments.MapListFragment;
import au.com.welvavan.evie.Fragments.EventListFragment;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no instance state, so each call depends only on its arguments, the
 * files on disk and singletons such as AppSettings.
 */
public class PageRouter {

    /**
     * Builds an empty layout with every numeric setting at 0 except headerType, which is 1, and
     * both flags false. openPage uses it for the module page, which is shown with moduleId 0 and
     * no file-backed layout.
     */
    public static PageTemplate newPageConfig() {
        PageTemplate c = new PageTemplate();
        c.categoryType = 0;
        c.childTemplateId = 0;
        c.favType = 0;
        c.hasBanner = false;
        c.hasDocuments = false;
        c.headerType = 1;
        c.notesType = 0;
        c.pageStyle = 0;
        c.pageType = 0;
        c.parentTemplateId = 0;
        c.shareType = 0;
        c.templateId = 0;
        // The lists start empty rather than null, so code that walks or fills the subheader
        // elements and content groups needs no null check.
        c.subheaderElements = new ArrayList<>();
        c.contentGroups = new ArrayList<>();
        return c;
    }

    /**
     * Returns the raw layout text for a template, or null when the file is missing or any read
     * error occurs, so callers cannot tell a missing file from a broken one.
     */
    public static String loadLayoutJson(Context c, int templateId) {
        try {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so template 22
            // always maps to "22.elf".
            String fileName = String.format(Locale.ENGLISH, "%d.elf", templateId);
            File jsonFile = AppUtils.getFile(c, fileName);
        	if (jsonFile.exists()) {
        		FileInputStream stream;
            	stream = new FileInputStream(jsonFile);
				// The buffer is sized from available() and filled by a single read call, so the
				// whole file is read in one pass.
				byte[] buffer = new byte[stream.available()];
				stream.read(buffer);
            	stream.close();
	            // Decodes the bytes as UTF-8. readLayoutJson parses the result as one JSON object.
	            return new String(buffer, "UTF-8");
        	}
        	else {
        		return null;
        	}
        }
        catch (Exception e) {
        	// Any failure while opening or reading the file becomes null, the same result as a
        	// missing file.
        	return null;
        }
    }

	/**
	 * Passes null through when there is no layout file. Text that is present but malformed raises
	 * JSONException to the caller instead of returning null.
	 */
	public static JSONObject readLayoutJson(Context c, int templateId) throws JSONException
    {
        String json = PageRouter.loadLayoutJson(c, templateId);
        if (json== null) {
            return null;
        }
		// The file must hold a single JSON object at the top level; an array or other value fails
		// here.
		return new JSONObject(json);
    }

    /**
     * Turns a template's layout file into a PageTemplate and returns null both when the file is
     * absent and when its JSON does not parse. openPage treats either null as "No Layout".
     */
    public static PageTemplate loadPageConfig(Context context, int templateId) {
        try {
            JSONObject json = PageRouter.readLayoutJson(context, templateId);
            if (json == null) {
                return null;
            }
            PageTemplate config = new PageTemplate();
            config.readFromJson(json);
            return config;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a modal prompt for an email address. The id is passed with the input box to
     * EmailEntryListener, which receives the Ok click, so the typed text is read only when Ok is
     * pressed.
     */
    static void showEmailPrompt(Context c, int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage("Enter Email address");
        // The EditText is created here and handed to both the dialog and the listener, so the
        // listener reads the same box the user typed into.
        EditText inputBox = new EditText(c);
        inputBox.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputBox.setHint("Email");
        builder.setView(inputBox);

        builder.setPositiveButton("Ok", new EmailEntryListener(c, inputBox, id));

        // A null listener makes Cancel just close the dialog without any callback.
        builder.setNegativeButton("Cancel", null);
        builder.create();
        builder.show();
    }

    /**
     * Asks whether a document should be emailed or opened on the device. Each button's listener
     * gets the dialog itself. The email path receives only the id, and the device path only the
     * resolved path.
     */
    private static void showDocumentOptions(final Context c, final int id, final String path) {
        final ChoiceDialog dialog = new ChoiceDialog(c);
        dialog.setTitle("Document");
        dialog.setBody("Would you like to view this document on this device, " +
                "or send a copy to your email address?");
        dialog.setLeftButton("Email", new DocumentEmailListener(dialog, c, id));
        dialog.setRightButton("On Device", new DocumentDeviceListener(dialog, c, path));
        dialog.show();
    }

    /**
     * Opens a document module. openPage passes its moduleId in as templateId, so every lookup here
     * reads fields of that module under template 10. An open type of 5 redirects to another page,
     * 100 or an unresolved 5 goes to a generic action, 0 and 1 offer email-or-device options, and
     * 2 or 3 show the document in-app. Any failure, including a null or non-numeric open type,
     * ends in the "Error Loading Document" toast.
     */
    public static void openDocument(Context context, PageHost host, int templateId, int stackId) {
        try {
            AppSettings dh = AppSettings.getInstance(context);
            // Field 42 holds the open type as a string; parseInt throws on null or non-numeric
            // text, and the catch below turns that into the error toast.
            int openType = Integer.parseInt(dh.getString(10, templateId, 42));
            if (openType != 5) {
                if (openType != 100) {
                    String path;
                    switch (openType) {
                        // Open type 0 keeps a server-relative path in field 44 and builds the full
                        // path from AppContext.baseUrl.
                        case 0: {
                            String url = dh.getString(10, templateId, 44);
                            // Values shorter than 10 characters are rejected. For example,
                            // "docs/a.pdf" (10 characters) passes, but "a.pdf" (5) throws and
                            // shows the error toast. A null value fails here as well and gives the
                            // same toast.
                            if (url.length() < 10) {
                                throw new Exception();
                            }
                            path = AppContext.baseUrl + url;
                            break;
                        }
                        // Open type 1 uses field 43 as the path without adding the base URL.
                        case 1:
                            path = dh.getString(10, templateId, 43);
                            break;
                        case 2:
                        // Types 2 and 3 skip the choice dialog and push a DocumentFragment for
                        // this template-10 item one level deeper in the stack.
                        case 3: {
                            DocumentFragment internalDoc = new DocumentFragment();
                            internalDoc.setItem(new ContentItem(templateId, 10));
                            internalDoc.setStackId(stackId + 1);
                            host.showFragment(internalDoc, stackId, true);
                            return;
                        }
                        // Any other open type, apart from 5 and 100, is treated as an error.
                        default:
                            throw new Exception();
                    }
                    // Only types 0 and 1 reach this point, each with a resolved path.
                    showDocumentOptions(context, templateId, path);
                    return;
                }
            }
            else {
                // Open type 5 reads a target template and module from fields 43 and 44. If either
                // is 0, the code falls through to the generic action below.
                int targetTemplateId = dh.getInt(10, templateId, 43);
                int targetModuleId = dh.getInt(10, templateId, 44);
                if (targetTemplateId != 0 && targetModuleId != 0) {
                    // A document that points back to itself (template 10 with its own id) would
                    // redirect forever, so it is refused with a toast.
                    if (targetTemplateId == 10 && targetModuleId == templateId) {
                        Toast.makeText(context, "Infinite Document Loop Not Advised...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Redirects start a fresh loadPage with permCount 0, so the target still goes
                    // through the lock check.
                    loadPage(context, host, targetTemplateId, targetModuleId, null, stackId, 0);
                    return;
                }
            }
            // Reached for open type 100, or for type 5 when either target id is 0. It hands the
            // action code in field 44 and fields 43 and 1 to IntentHelper.
            IntentHelper.handleAction(host, stackId, dh.getInt(10, templateId, 44),
                	dh.getString(10, templateId, 43),
                    dh.getString(10, templateId, 1));
        }
        catch (Exception e) {
            // Covers every failure above, including the deliberate throws for short URLs and
            // unknown open types.
            Toast.makeText(context, "Error Loading Document", Toast.LENGTH_LONG).show();
            Logger.logError(e.getMessage());
        }
    }

    /**
     * Reports a file as available if it exists in the app's data directory, and otherwise asks
     * AppSettings whether it has a record of that file name.
     */
    public static boolean isFileAvailable(Context c, String filename) {
        Environment.getExternalStorageState();
        File dir = AppUtils.getDataDirectory(c);
        File file = new File(dir, filename);
        if (file.exists()) {
            return true;
        }
        return AppSettings.getInstance(c).hasFile(filename);
    }

    /**
     * Templates in the fixed list pass for any moduleId without being looked up. For example,
     * templateId 19 returns true straight away, while 22 defers to EventRepository's visibility
     * rules for that module.
     */
    public static boolean isPageAccessible(Context context, int templateId, int moduleId) {
        // Templates that are always accessible
        int[] visiblePages = {70, 125, 19, 71, 2, 240, 261};
        for (int i = 0; i < visiblePages.length; i++) {
        	if (visiblePages[i] == templateId) {
        		return true;
        	}
        }
        return EventRepository.isPageVisible(context, templateId, moduleId);
    }
    
    /**
     * Entry point for showing a page. permCount counts redirects: 0 means a user-started load,
     * which must pass the lock check, while a value above 0 skips that check but is capped.
     * Loading itself goes through PageLoader, with all arguments carried in the callback so the
     * request can be completed once loading finishes.
     */
    public static void loadPage(final Context c, final PageHost host, final int templateId, final int moduleId, final Object pluginData, final int stackId, final int permCount) {

        try {
            // A locked page is dropped with no message to the user.
            if (permCount == 0) {
                if (EventRepository.isPageLocked(c, templateId, moduleId))
                    return;
            }
            else {
                // Guard against endless page redirects
                if (permCount > 15) {
                    // At 16 or more the request is dropped silently, while 15 still loads. This
                    // bounds chains of pages that keep redirecting.
                    return;
                }
            }
            // The callback keeps the full request (host, pluginData, stackId, permCount), because
            // PageLoader.load receives only the two ids.
            PageLoadCallback pageLoadCallback = new PageLoadCallback(c, host, templateId, moduleId, pluginData, stackId, permCount);
            new PageLoader(c, pageLoadCallback).load(templateId, moduleId);
        }
        catch (Exception e) {
            // Failures while starting the load are logged as warnings and shown as a generic
            // unavailable message.
            Logger.logWarning(e.getMessage());
            Toast.makeText(c, "Page is currently unavailable", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches a loaded page by its layout. It first applies template-specific rewrites, then
     * switches on pageType. Each case either builds a fragment that falls through to showFragment
     * at the end, or acts itself and returns. Any exception, including a missing layout or a
     * missing linked item, is logged and shown as "Page is currently unavailable".
     */
    static void openPage(Context c, PageHost host, int templateId, int moduleId, Object pluginData, int stackId) {

        try {
            // The view is recorded before any checks, so it is counted even when the page then
            // fails to open. Each recursive call below counts again.
            UsageTracker.trackPageView(c, templateId, moduleId);

            // Template 5 is a link wrapper: the linked item's own layout is shown in a
            // DefaultPageFragment, and the wrapper's moduleId becomes the parent id.
            if (templateId == 5) {
                ContentItem sub = EventRepository.getLinkedItem(c, templateId, moduleId);
                // A missing linked item throws here and ends in the catch block's toast.
                PageTemplate subConfig = loadPageConfig(c, sub.getTemplateId());
                if (subConfig == null) {
                    throw new Exception("No Layout");
                }
                DefaultPageFragment frag = new DefaultPageFragment();
                frag.setPage(subConfig, sub.getModuleId());
                frag.setStackId(stackId + 1);
                frag.setParentId(moduleId);
                host.showFragment(frag, stackId, true);
                return;
            }

            PageTemplate config = loadPageConfig(c, templateId);

            if (config == null) {
                throw new Exception("No Layout");
            }
            // Template 2 is forced to the module page type (526), whatever pageType its file
            // declares.
            if (config.templateId == 2) {
                config.pageType = 526;
            }
            // Template 24 resolves a linked item and swaps in layout 22 and the linked module id.
            // The check on template 22 below then applies to it as well, as long as the reloaded
            // layout reports template 22.
            if (config.templateId == 24) {
                ContentItem page = EventRepository.getLinkedItem(c, config.templateId, moduleId);
                // If layout 22 is missing, config becomes null and the next field access throws,
                // which ends in the unavailable toast.
                config = loadPageConfig(c, 22);
                moduleId = page.getModuleId();
            }
            // When target 7 is enabled, template 22 pages open as a survey (532) instead of their
            // own type.
            if (config.templateId == 22) {
                if (AppSettings.getInstance(c).isTargetEnabled(7)) {
                    config.pageType = 532;
                }
            }
            // When target 7 is enabled, template 21 opens its linked item instead. The original
            // page travels as pluginData, in ContentItem(moduleId, templateId) order, so the
            // banner case can use it as the parent.
            if (config.templateId == 21) {
                if (AppSettings.getInstance(c).isTargetEnabled(7)) {
                    ContentItem page = EventRepository.getLinkedItem(c, templateId, moduleId);
                    // This recursion sets no depth limit itself; it relies on the linked item
                    // resolving to a page other than template 21.
                    openPage(c, host, page.getTemplateId(), page.getModuleId(), new ContentItem(moduleId, templateId), stackId);
                    return;
                }
            }

            Fragment fragment = null;
            boolean clearStack = true;

            // The case values are the layout's pageType. Fragment cases set the page and usually
            // stackId + 1 before breaking to the shared showFragment call. Cases that start
            // activities, dialogs or actions return early.
            switch (config.pageType) {
                case 100:
                    fragment = new TextPageFragment();
                    ((TextPageFragment) fragment).setPage(config, moduleId);
                    ((TextPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 101:
                    fragment = new ContentPageFragment();
                    ((ContentPageFragment) fragment).setPage(config, moduleId);
                    ((ContentPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 200:
                    fragment = new InfoPageFragment();
                    ((InfoPageFragment) fragment).setPage(config, moduleId);
                    ((InfoPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 300:
                    fragment = new GalleryPageFragment();
                    ((GalleryPageFragment) fragment).setPage(config, moduleId);
                    ((GalleryPageFragment) fragment).setStackId(stackId + 1);
                    break;
                // Types 301 and 303 share one path. For template 20 with target 7 enabled they
                // show a banner page, and every other case falls through to the default page.
                case 301:
                case 303:
                    if (config.templateId == 20) {
                        if (AppSettings.getInstance(c).isTargetEnabled(7)) {
                            fragment = new BannerPageFragment();
                            ((BannerPageFragment) fragment).setPage(config, moduleId);
                            ((BannerPageFragment) fragment).setStackId(stackId + 1);
                            // A parent id is set only when the page was reached through the
                            // template 21 redirect above, which passes the original item as
                            // pluginData.
                            if (pluginData != null && (pluginData instanceof ContentItem) &&
                                    ((ContentItem) pluginData).getTemplateId() == 21) {
                                ((BannerPageFragment) fragment).setParentId(((ContentItem) pluginData).getModuleId());
                            }
                            // This break leaves the switch, so the DefaultPageFragment lines below
                            // run only when the banner branch was not taken.
                            break;
                        }
                    }
                    fragment = new DefaultPageFragment();
                    ((DefaultPageFragment) fragment).setPage(config, moduleId);
                    ((DefaultPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 400:
                    // Opens the link stored in field 2 of this module; nothing is pushed onto the
                    // stack.
                    IntentHelper.openLink(c, AppSettings.getInstance(c).getString(templateId, moduleId, 2));
                    return;
                case 405: {
                    AppSettings dh = AppSettings.getInstance(c);
                    // The action code comes from field 180, with fields 2 and 1 as its data, so
                    // one page type can start any action IntentHelper supports.
                    IntentHelper.handleAction(host, stackId, dh.getInt(templateId, moduleId, 180),
                            dh.getString(templateId, moduleId, 2), dh.getString(templateId, moduleId, 1));
                    return;
                }
                case 450:
                    // Reminder pages are the only fragment here that receives pluginData of any
                    // type without a check.
                    fragment = new ReminderPageFragment();
                    ((ReminderPageFragment) fragment).setPage(config, moduleId);
                    ((ReminderPageFragment) fragment).setStackId(stackId + 1);
                    ((ReminderPageFragment) fragment).setPluginData(pluginData);
                    break;
                case 461: {
                    // The fullscreen web view runs as its own activity and receives ids through
                    // extras instead of setters. The stack id is already incremented here.
                    Bundle extras = new Bundle();
                    extras.putInt("templateId", templateId);
                    extras.putInt("moduleId", moduleId);
                    extras.putInt("stackId", stackId + 1);
                    Intent intent = new Intent(c, CorePageFullscreenWebviewActivity.class);
                    intent.putExtras(extras);
                    c.startActivity(intent);
                    return;
                }
                case 500:
                    fragment = new MapPageFragment();
                    ((MapPageFragment) fragment).setPage(config, moduleId);
                    ((MapPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 501:
                    fragment = new FormPageFragment();
                    ((FormPageFragment) fragment).setPage(config, moduleId);
                    ((FormPageFragment) fragment).setStackId(stackId + 1);
                    // The instanceof test is false for null, so forms opened without a ContentItem
                    // get no source item.
                    if (pluginData != null && (pluginData instanceof ContentItem)) {
                        ((FormPageFragment) fragment).setSourceItem((ContentItem) pluginData);
                    }
                    break;
                case 502:
                    fragment = new ListPageFragment();
                    ((ListPageFragment) fragment).setPage(config, moduleId);
                    ((ListPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 503:
                    fragment = new CalendarPageFragment();
                    ((CalendarPageFragment) fragment).setPage(config, moduleId);
                    ((CalendarPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 504: {
                    Intent intent;
                    // The feature bit here is 256 * 32 = 8192. When it is set, the floorplan
                    // activity is used; otherwise the phone or tablet mapping activity is.
                    if (AppSettings.getInstance(c).hasFeature(256 * 32)) {
                        Bundle extras = new Bundle();
                        // Only PageContent pluginData is serialised to JSON for the floorplan.
                        // Other types are dropped, leaving the extras empty.
                        if (pluginData instanceof PageContent) {
                            extras.putString("pluginData", new Gson().toJson(pluginData));
                        }
                        intent = new Intent(c, CorePageFloorplan.class);
                        intent.putExtras(extras);
                        // From an Activity, the floorplan is started for a result with request
                        // code 9 and the code returns. Other contexts fall through to a plain
                        // startActivity below.
                        if (c instanceof Activity) {
                            ((Activity) c).startActivityForResult(intent, 9);
                            return;
                        }
                    }
                    else {
                        // A template 96 page reached from a template 86 item opens the map at that
                        // parent item instead of at itself.
                        boolean openParent = false;
                        if (pluginData != null && (pluginData instanceof ContentItem) && 
                                templateId != 131) {
                            ContentItem plug = (ContentItem) pluginData;
                            if (templateId == 96 && plug.getTemplateId() == 86) {
                                openParent = true;
                            }
                        }
                        Bundle extras = new Bundle();
                        if (openParent) {
                            ContentItem plug = (ContentItem) pluginData;
                            extras.putInt("moduleId", plug.getModuleId());
                            extras.putInt("templateId", plug.getTemplateId());
                        }
                        else {
                            extras.putInt("moduleId", moduleId);
                            extras.putInt("templateId", templateId);
                        }
                        // The activity class depends on the host's layout: tablet hosts get
                        // TabletMappingActivity, all others PhoneMappingActivity.
                        intent = new Intent(
                                c, host.isTablet() ? 
                                TabletMappingActivity.class : PhoneMappingActivity.class);
                        intent.putExtras(extras);
                    }
                    // Shared by the mapping path and by the floorplan path when the context is not
                    // an Activity.
                    c.startActivity(intent);
                    return;
                }
                case 505:
                    // The moduleId goes into openDocument's templateId parameter, and the document
                    // fields are read under template 10 there.
                    openDocument(c, host, moduleId, stackId);
                    return;
                case 506:
                    fragment = new ProfilePageFragment();
                    ((ProfilePageFragment) fragment).setPage(config, moduleId);
                    ((ProfilePageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 508: {
                    AppSettings dh = AppSettings.getInstance(c);
                    // Builds a video watch link from the id stored in field 110 and hands it to
                    // IntentHelper as action code 7 with an empty title.
                    IntentHelper.handleAction(host, stackId, 7,
                            String.format(Locale.ENGLISH, "https://www.youtube.com/watch?v=%s",
                                    dh.getString(templateId, moduleId, 110)), "");
                    return;
                }
                case 509:
                    fragment = new VideoPageFragment();
                    ((VideoPageFragment) fragment).setPage(config, moduleId);
                    ((VideoPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 510:
                    fragment = new AudioPageFragment();
                    ((AudioPageFragment) fragment).setPage(config, moduleId);
                    ((AudioPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 511:
                    fragment = new PhotoPageFragment();
                    ((PhotoPageFragment) fragment).setPage(config, moduleId);
                    break;
                case 512:
                    fragment = new WebViewFragment();
                    ((WebViewFragment) fragment).setModuleId(moduleId);
                    break;
                case 513:
                    fragment = new NewsPageFragment();
                    ((NewsPageFragment) fragment).setPage(config, moduleId);
                    break;
                case 514:
                    fragment = new MediaListFragment();
                    ((MediaListFragment) fragment).setModuleId(moduleId);
                    break;
                case 515:
                    fragment = new SearchPageFragment();
                    ((SearchPageFragment) fragment).setPage(config, moduleId);
                    ((SearchPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 516:
                    // Field 3 holds a target string that the host resolves itself.
                    host.openTarget(AppSettings.getInstance(c).getString(templateId, moduleId, 3));
                    return;
                case 517:
                    fragment = new ShortcutPageFragment();
                    ((ShortcutPageFragment) fragment).setPage(config, moduleId);
                    ((ShortcutPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 518:
                    // Shows a dialog of actions for this module instead of navigating.
                    new ModuleActionDialog(c, host, new ContentItem(moduleId, templateId)).show();
                    return;
                case 519:
                    fragment = new DocumentPageFragment();
                    ((DocumentPageFragment) fragment).setPage(config, moduleId);
                    ((DocumentPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 520: {
                    // These cases push the fragment themselves and return, which skips the shared
                    // showFragment call.
                    ActionPageFragment actionFrag = new ActionPageFragment();
                    actionFrag.setPage(config, moduleId);
                    actionFrag.setStackId(stackId + 1);
                    host.showFragment(actionFrag, stackId, true);
                    return;
                }
                case 521: {
                    ModuleHistoryFragment historyFrag = new ModuleHistoryFragment();
                    historyFrag.setStackId(stackId + 1);
                    host.showFragment(historyFrag, stackId, true);
                    return;
                }
                case 522:
                    fragment = new ScanPageFragment();
                    ((ScanPageFragment) fragment).setPage(config, moduleId);
                    ((ScanPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 523: {
                    // Interactive sessions run in their own activity and get only the two ids.
                    Bundle bundle = new Bundle();
                    bundle.putInt("moduleId", moduleId);
                    bundle.putInt("templateId", templateId);
                    Intent isIntent = new Intent(c, InteractiveSessionActivity.class);
                    isIntent.putExtras(bundle);
                    c.startActivity(isIntent);
                    return;
                }
                case 524:
                    fragment = new TicketPageFragment();
                    ((TicketPageFragment) fragment).setPage(config, moduleId);
                    ((TicketPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 526: {
                    PageTemplate template = newPageConfig();
                    ModulePageFragment moduleFrag = new ModulePageFragment();
                    moduleFrag.setPage(template, 0);
                    moduleFrag.setStackId(stackId + 1);
                    host.showFragment(moduleFrag, stackId, true);
                    return;
                }
                case 527: {
                    ContentItem item = new ContentItem(moduleId, templateId);
                    AppSettings dataHelper = AppSettings.getInstance(c);
                    // Fields 131 and 132 hold a redirect target as strings, read through the item.
                    String targetTemplateId = dataHelper.getItemString(item, 131);
                    String targetModuleId = dataHelper.getItemString(item, 132);
                    // Both values must be non-empty, or nothing happens and nothing is shown.
                    if (!TextUtils.isEmpty(targetModuleId) && !TextUtils.isEmpty(targetTemplateId)) {
                        try {
                            // The redirect goes back through loadPage with permCount 0, so the
                            // target's lock check runs again and pluginData is passed on. For
                            // example, "22" and "7" load template 22, module 7.
                            loadPage(c, host, Integer.parseInt(targetTemplateId), 
                                    Integer.parseInt(targetModuleId), pluginData, stackId, 0);
                            return;
                        } 
                        catch (NumberFormatException e) {
                            // A non-numeric target is logged, and the page then closes without a
                            // message.
                            Logger.logWarning(e.getMessage());
                        }
                    }
                    return;
                }
                case 528:
                    fragment = new ModuleGridFragment();
                    ((ModuleGridFragment) fragment).setStackId(stackId + 1);
                    ((ModuleGridFragment) fragment).setModuleId(moduleId);
                    break;
                case 529:
                    fragment = new MapListFragment();
                    ((MapListFragment) fragment).setStackId(stackId + 1);
                    break;
                case 530:
                    fragment = new EventListFragment();
                    ((EventListFragment) fragment).setStackId(stackId + 1);
                    break;
                case 531:
                    fragment = new ChatPageFragment();
                    ((ChatPageFragment) fragment).setPage(config, moduleId);
                    ((ChatPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 532:
                    fragment = new SurveyPageFragment();
                    ((SurveyPageFragment) fragment).setPage(config, moduleId);
                    ((SurveyPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 600:
                    fragment = new AlertPageFragment();
                    ((AlertPageFragment) fragment).setPage(config, moduleId);
                    ((AlertPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 601:
                    fragment = new ShopPageFragment();
                    ((ShopPageFragment) fragment).setPage(config, moduleId);
                    ((ShopPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 602:
                    fragment = new ContactPageFragment();
                    ((ContactPageFragment) fragment).setPage(config, moduleId);
                    ((ContactPageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 603:
                    fragment = new ArticlePageFragment();
                    ((ArticlePageFragment) fragment).setPage(config, moduleId);
                    ((ArticlePageFragment) fragment).setStackId(stackId + 1);
                    break;
                case 604:
                    fragment = new MenuPageFragment();
                    ((MenuPageFragment) fragment).setPage(config, moduleId);
                    ((MenuPageFragment) fragment).setStackId(stackId + 1);
                    break;
                // An unrecognised pageType gets a short notice instead of the generic failure
                // toast.
                default:
                    Toast.makeText(c, "Page Unavailable", Toast.LENGTH_LONG).show();
                    return;
            }

            // Only the fragment cases that break out of the switch reach this point. The host gets
            // the caller's stackId, while the fragment was given stackId + 1.
            host.showFragment(fragment, stackId, clearStack);
        } catch (Exception e) {
            // The logged message may be null for exceptions built without one, such as a null
            // dereference on a missing linked item.
            Logger.logError(e.getMessage());
            Toast.makeText(c, "Page is currently unavailable", Toast.LENGTH_LONG).show();
        }
    }

}
