/*
 * Acts as the launcher activity. It fetches build settings for the app's build id, turns them into
 * a list of projects and a design object, downloads any required assets found neither in the APK
 * nor on disk, then shows a portal where the user picks a project by tapping, entering an access
 * code, scanning a QR code or browsing all projects. The design JSON sets the portal type,
 * colours, sort order and wording, and for portal type 6 it sets a stack of screens that actions
 * move through. Overlays are added to rootLayout under fixed view ids, which onBackPressed and
 * hideOverlays look up to remove them. Project loads go through ProjectLoader with this activity
 * as its LoaderCallback, and checkPreconditions runs a login or language step if one is needed
 * before launchHome starts the main UI.
 */
package au.com.welvavan.evie;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.evie.Models.ANLoadingView;
import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.AssetUtils;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.LanguageSettings;
import au.com.welvavan.evie.Models.LoaderCallback;
import au.com.welvavan.evie.Models.LocationUtils;
import au.com.welvavan.evie.Models.Logger;
import au.com.welvavan.evie.Models.Project;
import au.com.welvavan.evie.Models.ProjectLoader;
import au.com.welvavan.evie.Models.RecentAppsStore;
import au.com.welvavan.evie.Models.network.AssetDownloader;
import au.com.welvavan.evie.Models.network.PushRegistrar;
import au.com.welvavan.evie.Models.screens.Screen;
import au.com.welvavan.evie.Models.screens.ScreenAction;
import au.com.welvavan.evie.PhoneUI.PhoneMain;
import au.com.welvavan.evie.SharedUI.InteractiveSessions.InteractiveSessionStandaloneActivity;
import au.com.welvavan.evie.SharedUI.PortalViewFactory;
import au.com.welvavan.evie.TabletUI.TabletRootView;
import au.com.welvavan.evie.Views.LoginDialog;
import au.com.welvavan.evie.Views.QrScanDialog;
import au.com.thinkbusinessevents.aiec2018.R;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loader extends Activity implements View.OnClickListener, LoaderCallback {

    /**
     * Banner at the top of the splash. onCreate moves it below the status bar, and
     * showLoadingMessage fades it in.
     */
    private TextView loadingText;
    private ANLoadingView loadingView;
    /**
     * Maps each project id parsed from the build settings to its Project. A later entry with the
     * same id replaces the earlier one here, while both stay in projects. populateRecentApps uses
     * this map to prefer the current icon over the stored one.
     */
    private HashMap<String, Project> projectsByCode;
    /**
     * Set from the design's cellStyle key when present, otherwise it stays 1.
     */
    int cellStyle = 1;
    // 1 = default order, 2 = by location, 3 = by date
    int sortMode = 1;
    /**
     * Full project list in its sorted order. filteredProjects holds only the search matches and is
     * rebuilt by filterProjects.
     */
    ArrayList<Project> projects;
    ArrayList<Project> filteredProjects;
    /**
     * Null until parseConfig runs. It is replaced with an empty object when screen parsing or
     * display fails, so later reads fall back to their defaults.
     */
    private JSONObject design;
    /**
     * When this is non-null, loadProjects shows the portal from the data already parsed instead of
     * fetching the settings again.
     */
    JSONObject cachedBuildSettings;
    /**
     * Screen id to Screen, built only for portal type 6. When several screens share an id, the
     * first one is kept.
     */
    private HashMap<String, Screen> screens;
    /**
     * Ids of the screens visited, with the shown screen on top. It is null when no screen portal
     * is in use.
     */
    private Stack<String> screenStack;
    /**
     * Set by hideView while a view fades out. While it is set, onClick and onBackPressed ignore
     * input.
     */
    boolean animating = false;
    RelativeLayout rootLayout;
    /**
     * True when the activity was opened to pick another project. reloadProjects then only shows
     * the list again and does not reset content.
     */
    boolean selectProjectMode = false;
    /**
     * Design-supplied access code that opens the all-apps list instead of loading a project.
     */
    private String allProjectsCode;
    /**
     * Set to true once a sort by distance has succeeded.
     */
    boolean sortedByLocation = false;
    private View.OnClickListener screenClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked from the is_tablet bool resource: landscape on tablets, portrait
        // on phones.
        setRequestedOrientation(this.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.event_loader);

        ImageView splash = this.findViewById(R.id.loader_splash);
        if (this.isTablet()) {
            splash.setImageResource(R.drawable.splash_tablet);
        } else {
            int[] size = AppUtils.getScreenSize(this);
            // Picks the larger phone splash when the first value from getScreenSize is 1080 or
            // more.
            if (size[0] >= 1080) {
                splash.setImageResource(R.drawable.splash_phone_large);
            } else {
                splash.setImageResource(R.drawable.splash_phone);
            }
        }
        this.loadingText = this.findViewById(R.id.loader_loading_text);
        this.rootLayout = this.findViewById(R.id.loader_base);
        this.loadingView = this.findViewById(R.id.loader_loading_view);

        RelativeLayout.LayoutParams loadingParams;

        // From KitKat on, the status bar is translucent, so the banner is pushed down by the
        // system status_bar_height dimension. If that resource is not found, the margin stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            loadingParams = (RelativeLayout.LayoutParams)this.loadingText.getLayoutParams();
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int loadingTop = 0;
            if (resourceId > 0) {
                loadingTop = getResources().getDimensionPixelSize(resourceId);
            }
            loadingParams.topMargin = loadingTop;
        } else {
            loadingParams = (RelativeLayout.LayoutParams)this.loadingText.getLayoutParams();
            loadingParams.topMargin = 0;
        }

        this.loadingText.setLayoutParams(loadingParams);

        // An unconfigured app stops here with only the fatal error message shown, and the project
        // collections are never created.
        if (!AppUtils.isConfigured(this)) {
            this.showFatalError();
            return;
        }

        this.projects = new ArrayList<Project>();
        this.projectsByCode = new HashMap<String, Project>();
        this.filteredProjects = new ArrayList<Project>();

        // Three start modes come from the extras. KEY_LANGUAGE shows a fixed message, and
        // KEY_SELECT_PROJECT lists projects without resetting content. Otherwise a valid
        // KEY_GO_TO_PROJECT is loaded directly, and any other start registers for push, resets
        // content and runs the default load.
        Intent intent = this.getIntent();

        if (intent.getBooleanExtra("KEY_LANGUAGE", false)) {
            this.showMessage("Select Language", "No Languages available", R.drawable.loader_icon_code, false);

        } else if (intent.getBooleanExtra("KEY_SELECT_PROJECT", false)) {
            this.selectProjectMode = true;
            this.loadProjects();

        } else {
            String projectCode = intent.getStringExtra("KEY_GO_TO_PROJECT");
            if (AppUtils.isValidProjectId(projectCode)) {
                // Mode 1 is the same mode handleProjectCode uses, while access codes are loaded
                // with mode 0.
                new ProjectLoader(this, this).load(projectCode, 1);
            } else {
                this.selectProjectMode = false;

                // Push registration runs only when ApiConfig enables it, AppUtils allows it on
                // this device and no registration exists yet. It runs next to the project load and
                // does not gate it.
                if (ApiConfig.pushEnabled) {
                    if (AppUtils.canRegisterPush(this)) {
                        PushRegistrar pushRegistrar = new PushRegistrar(this);
                        if (!pushRegistrar.isRegistered()) {
                            Logger.debug("Executing Push Register");
                            pushRegistrar.execute();
                        } else {
                            Logger.debug("Push Id Available");
                        }
                    }
                }

                // Reset Content Store
                ContentStore.reset(this);
                new ProjectLoader(this, this).load();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        if (this.animating) {
            return;
        }

        // Handles the default portal's three buttons and taps on a sticky message. Dismissing a
        // message also reloads the projects.
        switch (v.getId()) {
            case R.id.loader_button_all:
                this.hidePortalUi();
                this.showAllApps();
                break;
            case R.id.loader_button_qr:
                this.hidePortalUi();
                this.openQrScanner();
                break;
            case R.id.loader_button_code:
                this.hidePortalUi();
                this.showEnterCode();
                break;
            case R.id.def_large_message:
                View view = this.findViewById(R.id.def_large_message);
                if (view != null) {
                    this.hideView(view);
                }
                this.reloadProjects();
                break;
        }

        // This check runs for every click, separately from the id switch. Any view tagged with a
        // string that is a valid project id loads that project, which is how project cells can
        // share this listener.
        Object tag = v.getTag();
        if (tag != null && tag instanceof String) {
            String projectId = (String) tag;
            if (AppUtils.isValidProjectId(projectId)) {
                this.handleProjectCode(projectId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.animating) {
            return;
        }

        // Overlays are checked in a fixed order: enter-code and all-apps return to the portal, and
        // language selection closes and reloads. Only when none is open does Back move through
        // screens or leave the activity.
        View view = this.findViewById(R.id.def_enter_code);
        if (view != null) {
            this.hideView(view);
            this.showPortal();
            return;
        }

        view = this.findViewById(R.id.def_all_apps);
        if (view != null) {
            this.hideView(view);
            this.showPortal();
            return;
        }

        view = this.findViewById(R.id.def_language_select);
        if (view != null) {
            this.hideView(view);
            this.reloadProjects();
            return;
        }

        // Back pops a screen only while two or more are stacked, so the root screen stays. Back
        // from the root falls through to leaving the activity.
        if (this.screenStack != null && this.screenStack.size() > 1) {
            this.screenStack.pop();
            this.showCurrentScreen();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 4 matches the camera request in openQrScanner. Code 6 reloads whatever the result
        // was, code 7 sorts again only when the first result is granted, and any other code is
        // ignored.
        switch (requestCode) {
            case 6: {
                ContentStore.reset(this);
                new ProjectLoader(this, this).load();
                return;
            }
            case 4: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The permission is now granted, so this second call opens the scanner dialog
                    // instead of asking again.
                    this.openQrScanner();

                } else {
                    Toast.makeText(this, R.string.permission_unable_camera_scanner, Toast.LENGTH_LONG).show();
                    // The portal was hidden before the scanner was requested, so it is added back
                    // after the denial toast.
                    this.showPortal();
                }
                return;
            }
            case 7: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.sortProjects();
                }
                return;
            }
        }
    }

    @SuppressLint("NewApi")
    private void hideView(final View view) {
        // Before Honeycomb, view property animations are not available, so the view is removed at
        // once and animating is never set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.removeView(view);
            return;
        }

        this.animating = true;

        // The click listener is removed so the view cannot be tapped again while it fades. The
        // fade-out shrinks it to 75% and takes it to zero alpha over 300 ms, and
        // AnimateOutListener receives the end of the animation.
        view.setOnClickListener(null);
        view
                .animate()
                .alpha(0.0F)
                .scaleX(0.75F)
                .scaleY(0.75F)
                .setDuration(300L)
                .setListener(new AnimateOutListener(this,view))
                .start();
    }

    private void removeView(View view) {
        this.rootLayout.removeView(view);
    }

    private void fetchBuildSettings() {
        this.showLoadingMessage("Getting build settings...");

        // The request body holds only the build id from resources. BuildSettingsTask posts it to
        // the build settings URL.
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("buildId", this.getString(R.string.buildId));
        } catch (JSONException e) {
            this.showFatalError();
            return;
        }

        Logger.log(requestData.toString());

        new BuildSettingsTask(this, ApiConfig.getBuildSettingsUrl()).execute(requestData);
    }

    /**
     * Any exception inside the try stops the parse at that point, but projects already added are
     * kept. The code after the catch still runs, so a partial parse still reaches the downloader
     * or the portal.
     */
    void parseConfig(JSONObject config) {
        AssetDownloader downloader = new ProjectAssetDownloader(this, this);

        try {

            final JSONArray availableEvents = config.getJSONArray("availableEvents");

            // Dates must be in yyyy-MM-dd form, for example 2018-03-05. An entry that is missing
            // any field or has a bad date ends the loop.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            for (int i = 0; i < availableEvents.length(); i++) {
                JSONObject data = availableEvents.getJSONObject(i);
                Project project = new Project();

                // An entry without ProjectId uses EventId as its id. For example, {"EventId":"x",
                // ...} gives a project with id x.
                project.id = data.has("ProjectId") ? data.getString("ProjectId") : data.getString("EventId");
                project.name = data.getString("Name");
                project.shortName = data.getString("ShortName");
                project.description = data.getString("ShortDescription");
                project.location = data.getString("Location");
                project.latitude = data.getDouble("Latitude");
                project.longitude = data.getDouble("Longitude");
                project.startDate = format.parse(data.getString("StartDate"));
                project.endDate = format.parse(data.getString("EndDate"));
                project.type = data.getInt("Type");
                project.icon = data.getString("Icon");

                this.projects.add(project);
                this.projectsByCode.put(project.id, project);
            }

            // The design must be set before parseScreens, which reads portalType and screens from
            // it.
            if (config.has("design")) {
                this.design = config.getJSONObject("design");
                this.parseScreens();
            } else {
                this.design = new JSONObject();
            }

            if (this.design.has("buildExitTerm")) {
                AppUtils.setPreference(this, "KEY_BUILD_EXIT_TERM", this.design.getString("buildExitTerm"));
            }

            // The match ignores case, so "Location" gives mode 2 and "DATE" gives mode 3.
            if (this.design.has("sort")) {
                String sortTerm = this.design.getString("sort");
                if (sortTerm.equalsIgnoreCase("location")) {
                    this.sortMode = 2;
                } else if (sortTerm.equalsIgnoreCase("date")) {
                    this.sortMode = 3;
                }
            }

            if (this.design.has("cellStyle")) {
                this.cellStyle = this.design.getInt("cellStyle");
            }

            // Sorting runs after sortMode is set from the design. In location mode, a missing
            // permission or location fix leaves the order as parsed.
            this.sortProjects();

            // A required asset is queued only when it is neither bundled at the APK asset root nor
            // already downloaded. It is queued under the build's asset root. If listing the
            // bundled assets fails, every asset not yet downloaded is queued.
            if (this.design.has("requiredAssets")) {

                AssetManager am = this.getAssets();

                String projectRoot = String.format(Locale.ENGLISH, ApiConfig.assetRootFormat, this.getString(R.string.buildId));
                JSONArray assets = this.design.getJSONArray("requiredAssets");
                List<String> assetList;

                try {
                    assetList = Arrays.asList(am.list(""));
                } catch (IOException exception) {
                    assetList = new ArrayList<String>();
                }

                for (int i = 0; i < assets.length(); i++) {
                    String assetName = assets.getString(i);

                        if (!assetList.contains(assetName)) {
                            if (!AssetUtils.isDownloaded(assetName, this)) {
                                downloader.add(projectRoot, assetName);
                            }
                        }

                }

            }

            if (this.design.has("allProjectsCode")) {
                this.allProjectsCode = this.design.getString("allProjectsCode");
            }
        } catch (Exception exception) {
            Logger.log(exception.getMessage());
        }

        // showPortal is called here only when nothing was queued. Otherwise the downloader is
        // started and the portal is not shown from this method.
        if (downloader.pendingCount() > 0) {
            downloader.start();
        } else {
            this.showPortal();
        }

    }

    /**
     * Returns whether a sort was applied. Only location mode can return false, when there is no
     * permission or no location, and then the list keeps its order.
     */
    private boolean sortProjects() {
        switch (this.sortMode) {
            case 2: {
                double[] coordinates = new double[2];
                if (LocationUtils.hasPermission(this) && LocationUtils.getLocation(this, coordinates)) {
                    Project.sortByDistance(this.projects, coordinates[0], coordinates[1]);
                    this.sortedByLocation = true;
                    return true;
                }
                return false;
            }
            case 3:
                Project.sortByDate(this.projects);
                return true;
            default:
                Project.sortDefault(this.projects);
                return true;
        }
    }


    protected void selectLanguage(String language) {
        View view = this.findViewById(R.id.def_language_select);
        if (view != null) {
            this.hideView(view);
        }

        // Loads the current language settings, overwrites only the language and saves, so the
        // other saved settings carry over into the reload.
        LanguageSettings settings = new LanguageSettings();
        settings.init(this, AppUtils.getLanguage(this));
        settings.language = language;
        settings.save(this);

        this.reloadProjects();
    }

    protected void reloadProjects() {
        // While another event is being chosen, the events are shown again rather than the one left.
        if (this.selectProjectMode) {
            this.loadProjects();
            return;
        }
        // Outside select mode, a reload clears the content store and runs the default project load
        // again.
        ContentStore.reset(this);
        new ProjectLoader(this, this).load();
    }

    protected void filterProjects(CharSequence filter, ListView list) {
        // Matching is a case-insensitive substring test on name, description or location. For
        // example, "syd" matches a location of "Sydney".
        String filterString = filter.toString().toLowerCase();
        boolean isFiltered;

        this.filteredProjects.clear();
        // An empty filter leaves filteredProjects empty and marks the adapter unfiltered, so it
        // shows the full list.
        if (filterString.length() == 0) {
            isFiltered = false;
        } else {
            isFiltered = true;
            for (Project project : this.projects) {
                if (project.name.toLowerCase().contains(filterString) ||
                        project.description.toLowerCase().contains(filterString) ||
                        project.location.toLowerCase().contains(filterString)) {
                    this.filteredProjects.add(project);
                }
            }
        }
        ((ProjectListAdapter)list.getAdapter()).setFiltered(isFiltered);
    }


    protected void showPortal() {
        this.hideLoading();

        // The portal type comes from the design's portalType. It stays 1 when the design is null
        // or the key is missing or not an integer, and type 1 has no case, so it ends on the
        // default portal.
        int type = 1;

        if (this.design != null) {
            try {
                type = this.design.getInt("portalType");
            } catch (Exception ignored) {
            }
        }

        View result = null;

        try {
            switch (type) {
                case 5:
                    result = PortalViewFactory.createGridPortal(this, new PortalTapListener(this), this.design, this.isTablet());
                    break;
                case 3:
                    result = PortalViewFactory.createListPortal(this, this.design, this.isTablet());
                    // The list portal lists projects through ProjectListAdapter and filters them
                    // through PortalSearchWatcher as the search text changes.
                    ListView list = result.findViewById(R.id.portal_list_list);
                    list.setDivider(this.getResources().getDrawable(R.drawable.list_seperator_inset_short));
                    list.setDividerHeight(AppUtils.dpToPx(4, this));
                    list.setBackgroundColor(this.getColour("colourCellBackground"));
                    list.setAdapter(new ProjectListAdapter(this));
                    list.setOnItemClickListener(new PortalListItemClick(this));

                    result.findViewById(R.id.portal_list_details).setBackgroundColor(this.getColour("colourDetailsBar"));
                    View header = result.findViewById(R.id.portal_list_header);

                    EditText editText = result.findViewById(R.id.portal_list_details_search);
                    editText.addTextChangedListener(new PortalSearchWatcher(this, header, list));

                    break;
                case 2:
                    result = PortalViewFactory.createImagePortal(this, this, this.design, this.isTablet());
                    break;
                case 6:
                    // Screen portals add their own view through showCurrentScreen, so nothing is
                    // added here.
                    this.showCurrentScreen();
                    return;
            }
        } catch (Exception ignored) {
            // A portal that failed to build falls back to the default one
            result = null;
        }

        if (result == null) {
            result = PortalViewFactory.createDefaultPortal(this, this, this.design, this.isTablet());
        }

        // The portal id is what hidePortalUi, hideOverlays and showPortalUi use to find it and
        // replace it.
        result.setId(R.id.def_portal_ui);

        this.rootLayout.addView(result);
    }

    /**
     * Used before Honeycomb, where the banner is shown without animation.
     */
    private void setLoadingText(String text) {
        this.loadingText.setVisibility(View.VISIBLE);
        this.loadingText.setText(text);
        this.loadingView.setRunning(true);
    }

    /**
     * Adds the view for the screen on top of the stack after fading out the other overlays. If the
     * stack is empty because the design had no main screen, Stack.peek throws EmptyStackException.
     * The catch then drops the design and the stack and shows the fatal error.
     */
    final void showPortalUi() {

        try {

            this.hideOverlays();
            this.hideLoading();

            Screen currentScreen = this.screens.get(this.screenStack.peek());
            View result = PortalViewFactory.createScreenPortal(this, this.screenClickListener, currentScreen, this.isTablet());

            result.setId(R.id.def_portal_ui);

            this.rootLayout.addView(result);
        } catch (Exception e) {
            this.design = new JSONObject();
            this.screenStack = null;
            this.showFatalError();
        }
    }

    final void hidePortalUi() {
        View view = this.rootLayout.findViewById(R.id.def_portal_ui);
        if (view != null) {
            this.hideView(view);
        }
    }

    @SuppressLint("NewApi")
    private void hideLoading() {
        this.loadingText.setVisibility(View.INVISIBLE);
        this.loadingView.setRunning(false);
    }

    @Override
    @SuppressLint("NewApi")
    public void showLoadingMessage(String message) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.setLoadingText(message);
            return;
        }

        // The fade-in and 25 dp slide-up run only when the banner is hidden. A second message
        // while loading only swaps the text, so the animation does not replay.
        if (this.loadingText.getVisibility() == View.INVISIBLE) {
            int amount = AppUtils.dpToPx(25, this);
            this.loadingText.setVisibility(View.VISIBLE);
            this.loadingText.setAlpha(0f);
            this.loadingText.setTranslationY(amount);
            this.loadingText.animate().alpha(1).translationY(0f).setDuration(200).start();
        }

        this.loadingText.setText(message);
        this.loadingView.setRunning(true);
    }

    /**
     * Adds a full-screen message. With autoDismiss, HideMessageRunnable is posted for 3000 ms
     * later. Without it, a tap reaches onClick's def_large_message case, which fades the message
     * out and reloads.
     */
    @Override
    public void showMessage(String title, String message, int resourceId, boolean autoDismiss) {
        this.hideLoading();

        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.portal_large_message_ui, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        view.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.table_layout));

        ((TextView) view.findViewById(R.id.portal_large_msg_title)).setText(title);
        ((TextView) view.findViewById(R.id.portal_large_msg_message)).setText(message);
        ((ImageView) view.findViewById(R.id.portal_large_msg_image)).setImageResource(resourceId);
        view.setId(R.id.def_large_message);

        if (autoDismiss) {
            new Handler().postDelayed(new HideMessageRunnable(this, view), 3000);
        } else {
            view.setOnClickListener(this);
        }

        this.rootLayout.addView(view);
    }

    @Override
    public void showLanguageSelect(JSONArray languages) {
        this.hideLoading();

        // The language list is a full-screen overlay. Below KitKat its padding is cleared, since
        // the status bar is not translucent there.
        View view = LayoutInflater.from(this).inflate(R.layout.portal_language, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setId(R.id.def_language_select);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, 0, 0, 0);
        }

        LinearLayout list = view.findViewById(R.id.portal_language_scroll_content);
        list.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.table_layout));

        LayoutInflater inflater = LayoutInflater.from(this);
        LanguageClickListener listener = new LanguageClickListener(this);

        // The English row is always first, and its tag is an empty string. Each listed language is
        // tagged with its Code, and LanguageClickListener receives the row.
        View languageRow = inflater.inflate(R.layout.list_tll, null);
        languageRow.setTag("");

        ((TextView) languageRow.findViewById(R.id.list_title)).setText("English");
        String imageLoc = ApiConfig.flagBaseUrl + "EN.png";
        Picasso.with(this).load(imageLoc).placeholder(R.drawable.blank_thumbnail).into(((ImageView) languageRow.findViewById(R.id.list_image)));
        languageRow.setOnClickListener(listener);
        list.addView(languageRow);

        for (int i = 0; i < languages.length(); i++) {
            try {
                // An entry without Code or Name is skipped with a stack trace. For example, Code
                // "FR" loads its flag from flagBaseUrl plus "FR.png".
                String code = languages.getJSONObject(i).getString("Code");

                languageRow = inflater.inflate(R.layout.list_tll, null);
                languageRow.setTag(code);

                ((TextView) languageRow.findViewById(R.id.list_title)).setText(languages.getJSONObject(i).getString("Name"));
                imageLoc = ApiConfig.flagBaseUrl + code + ".png";
                Picasso.with(this).load(imageLoc).placeholder(R.drawable.blank_thumbnail).into(((ImageView) languageRow.findViewById(R.id.list_image)));
                languageRow.setOnClickListener(listener);
                list.addView(languageRow);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.rootLayout.addView(view);
    }

    void handleScreenAction(ScreenAction action) {
        // Action types: 1 loads the project named by value, 2 opens the screen named by value, 3
        // to 5 open enter-code, the QR scanner or all apps, 6 acts as Back and 7 shows a
        // coming-soon message.
        switch (action.type) {
            case 1:
                this.handleProjectCode(action.value);
                break;
            case 2:
                if (!TextUtils.isEmpty(action.value)) {
                    // Pushing an id that is not in screens makes showCurrentScreen read a null
                    // screen. Its catch then clears the design and stack and shows the default
                    // portal.
                    this.screenStack.push(action.value);
                    this.showCurrentScreen();
                }
                break;
            case 3:
                this.hidePortalUi();
                this.showEnterCode();
                break;
            case 4:
                this.hidePortalUi();
                this.openQrScanner();
                break;
            case 5:
                this.hidePortalUi();
                this.showAllApps();
                break;
            case 6:
                this.onBackPressed();
                break;
            case 7:
                try {
                    this.hideOverlays();
                    // The text falls back to a fixed message when the design has no
                    // comingSoonTerm. Any exception is swallowed and no message is shown.
                    this.showMessage("Coming Soon", this.design.has("comingSoonTerm") ? this.design.getString("comingSoonTerm") : "This content is currently unavailable", R.drawable.loader_icon_unavailable, false);
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Fades out the current portal, then queues assets named by the top screen's actions that are
     * neither bundled nor downloaded. It shows the screen at once only when nothing needs
     * downloading.
     */
    final void showCurrentScreen() {

        try {
            this.hidePortalUi();
            Screen currentScreen = this.screens.get(this.screenStack.peek());
            AssetDownloader downloader = new ScreenAssetDownloader(this, this);

            // Find required assets
            AssetManager am = this.getAssets();

            String assetRoot = String.format(Locale.ENGLISH, ApiConfig.assetRootFormat, this.getString(R.string.buildId));
            List<String> assets;
            try {
                assets = Arrays.asList(am.list(""));
            } catch (IOException exception) {
                assets = new ArrayList<String>();
            }

            for (ScreenAction action : currentScreen.actions) {
                if (TextUtils.isEmpty(action.asset)) {
                    continue;
                }

                if (!assets.contains(action.asset)) {
                    if (!AssetUtils.isDownloaded(action.asset, this)) {
                        downloader.add(assetRoot, action.asset);
                    }
                }
            }

            if (downloader.pendingCount() > 0) {
                downloader.start();
            } else {
                this.showPortalUi();
            }
        } catch (Exception e) {
            // On any failure the design becomes empty, so showPortal reads no portalType and
            // builds the default portal.
            this.design = new JSONObject();
            this.screenStack = null;
            this.showPortal();
        }
    }

    private void showAllApps() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.portal_all_apps_ui, null);

        // The overlay is 500 dp wide and centred on tablets, and full width on phones.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.isTablet() ? AppUtils.dpToPx(500, this) : ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, 0, 0, 0);
        }

        view.setLayoutParams(params);
        view.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.table_layout));
        view.setId(R.id.def_all_apps);

        View recentText = view.findViewById(R.id.loader_recently_viewed);
        View recentApps = view.findViewById(R.id.loader_recent_apps_scroll);
        this.populateRecentApps(view);

        ListView list = view.findViewById(R.id.loader_view_apps_list);
        list.setDivider(this.getResources().getDrawable(R.drawable.list_seperator_inset_short));
        list.setDividerHeight(AppUtils.dpToPx(4, this));
        list.setBackgroundColor(this.getColour("colourCellBackground"));
        list.setAdapter(new ProjectListAdapter(this));
        list.setOnItemClickListener(new ListItemClickListener(this));

        EditText editText = view.findViewById(R.id.loader_all_apps_search);
        // SearchTextWatcher gets the recent-apps header and row along with the list, so it can
        // change them as the search text changes.
        editText.addTextChangedListener(new SearchTextWatcher(this, recentText, recentApps, list));

        this.rootLayout.addView(view);
    }

    final void checkAccessCode(String code) {
        View view = this.findViewById(R.id.def_enter_code);
        if (view != null) {
            this.hideView(view);
        }

        // A null code or one shorter than 4 characters is rejected. For example, "abc" shows the
        // invalid code message.
        if (code == null || code.length() < 4) {
            this.showMessage("Invalid Code", "The access code entered was invalid", R.drawable.loader_icon_code, false);
            return;
        }

        // An exact, case-sensitive match with the design's all-projects code opens the full list.
        // Any other code is loaded as an access code with mode 0.
        if (!TextUtils.isEmpty(this.allProjectsCode)) {
            if (this.allProjectsCode.equals(code)) {
                this.showAllApps();
                return;
            }
        }

        new ProjectLoader(this, this).load(code, 0);
    }

    /**
     * Both error messages are sticky, so tapping one dismisses it and reloads the projects.
     */
    final void showNetworkError() {
        this.showMessage("Network Error", "Network Error", R.drawable.loader_icon_network, false);
    }

    final void showFatalError() {
        this.showMessage("Fatal Error", "Fatal Error", R.drawable.loader_icon_fatal, false);
    }

    private void openQrScanner() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        // After an earlier denial a rationale dialog is shown first, and Back on it shows the
        // portal again. Otherwise the system prompt is requested with code 4.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                new AlertDialog.Builder(this).setTitle(R.string.permission_denied)
                        .setMessage(R.string.permission_camera)
                        .setPositiveButton(R.string.permission_yes, new PermissionAllowListener(this))
                        .setNegativeButton(R.string.permission_no, new PermissionDenyListener(this))
                        .setOnCancelListener(new ScannerCancelListener(this))
                        .create()
                        .show();

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        4);
            }
        } else {
            // With the permission granted, the dialog can be closed by Back or by touching outside
            // it. Either way ScannerCancelListener receives the cancel.
            QrScanDialog dialog = new QrScanDialogHandler(this, this, this.isTablet());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new ScannerCancelListener(Loader.this));
            dialog.show();
        }

    }

    private boolean isTablet() {
        return this.getResources().getBoolean(R.bool.is_tablet);
    }

    final void showEnterCode() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.portal_enter_code_ui, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);

        view.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.table_layout));
        view.setId(R.id.def_enter_code);

        EditText editText = view.findViewById(R.id.loader_enter_code);
        // The hint comes from the design's enterCodeTerm when present, otherwise the layout's own
        // hint stays.
        if (this.design != null && this.design.has("enterCodeTerm")) {
            try {
                editText.setHint(this.design.getString("enterCodeTerm"));
            } catch (Exception ignored) {
            }

        }

        editText.setOnKeyListener(new EnterCodeKeyListener(this, editText));
        // FocusRunnable is posted before addView but runs 100 ms later, after the field is
        // attached.
        new Handler().postDelayed(new FocusRunnable(this, editText), 100L);

        this.rootLayout.addView(view);
    }

    @Override
    public void loadProjects() {
        // The portal is shown at once only when build settings are already cached. Otherwise it
        // follows the settings fetch.
        if (this.cachedBuildSettings == null) {
            this.fetchBuildSettings();
        } else {
            this.showPortal();
        }
    }

    /**
     * Reads the content store state and may open a login dialog or language setup. launchHome is
     * called here only when neither is opened, and otherwise the callback objects take over.
     */
    final void checkPreconditions() {
        this.hideLoading();

        ContentStore store = ContentStore.getInstance(this);
        int state = store.getState(1, 1, 2);

        boolean isContinuing = false;
        if (state == 1) {
            if (!LanguageSettings.isLoggedIn(this)) {
                SetupPermissionCallback callback = new SetupPermissionCallback(this);
                LoginDialog loginDialog = new LoginDialog(this, LoginDialog.LOGIN_ACCESS_CODE);
                loginDialog.setListener(callback);
                loginDialog.show();
                isContinuing = true;
            }
        } else if (state == 2) {
            LanguageSettings settings = new LanguageSettings();
            settings.init(this, store.language);
            if (!settings.isValid()) {
                // The callback is created but not stored, so only its constructor runs here.
                new LanguageSetupCallback(this, this);
                isContinuing = true;
            }
        }

        if (!isContinuing) {
            this.launchHome();
        }
    }

    private void launchHome() {
        ContentStore store = ContentStore.getInstance(this);
        // Only when flag 2 is absent and flag 64 is set does the standalone interactive session
        // activity open. Every other case opens the tablet or phone main UI.
        if (!store.hasFlag(2) && store.hasFlag(64)) {

            this.startActivity(new Intent(this, InteractiveSessionStandaloneActivity.class));

        } else {

            Intent intent = this.getIntent();
            Intent newIntent = new Intent(this, this.isTablet() ? TabletRootView.class : PhoneMain.class);
            // Copies the Type, Data and Message strings and the TemplateId and ModuleId integers
            // from the launching intent. A missing integer becomes 0.
            newIntent.putExtra("Type", intent.getStringExtra("Type"));
            newIntent.putExtra("Data", intent.getStringExtra("Data"));
            newIntent.putExtra("Message", intent.getStringExtra("Message"));
            newIntent.putExtra("TemplateId", intent.getIntExtra("TemplateId", 0));
            newIntent.putExtra("ModuleId", intent.getIntExtra("ModuleId", 0));

            this.startActivity(newIntent);

        }
        // The activity is finished in both branches, so Back from the next screen does not return
        // here.
        this.finish();
    }


    /**
     * Parses a colour from the design. A null design, a missing key or an unparsable value gives
     * magenta. For example, "#FF0000" gives red, while "reddish" gives magenta.
     */
    protected int getColour(String key) {
        try {
            String colour = this.design.getString(key);
            return Color.parseColor(colour);
        } catch (Exception ignored) {
        }
        return Color.MAGENTA;
    }

    private void populateRecentApps(ViewGroup parent) {
        ArrayList<Project> recentApps = RecentAppsStore.getRecentApps(this);
        LayoutInflater inflater = this.getLayoutInflater();
        // With no recent apps, the header and scroll row are hidden and only the details bar is
        // coloured.
        if (recentApps != null && recentApps.size() != 0) {
            ViewGroup holder = parent.findViewById(R.id.loader_recent_apps_holder);
            ((TextView) parent.findViewById(R.id.loader_recently_viewed)).setBackgroundColor(this.getColour("colourCellBackground"));
            ((TextView) parent.findViewById(R.id.loader_recently_viewed)).setTextColor(this.getColour("colourRecentlyViewed"));
            parent.findViewById(R.id.loader_recent_apps_scroll).setBackgroundColor(this.getColour("colourCellBackground"));
            parent.findViewById(R.id.loader_recent_apps_details).setBackgroundColor(this.getColour("colourDetailsBar"));
            int colour = this.getColour("colourCellHeader");

            for (Project project : recentApps) {
                View view = inflater.inflate(R.layout.recent_app, null);
                ImageView imageView = view.findViewById(R.id.recent_image);
                // The icon from the current build settings is preferred when the project is still
                // listed. Otherwise the icon stored with the recent entry is used.
                String icon = this.projectsByCode.containsKey(project.id) ? this.projectsByCode.get(project.id).icon : project.icon;

                if (!TextUtils.isEmpty(icon)) {
                    Picasso.with(this).load(ApiConfig.iconBaseUrl + icon).placeholder(R.drawable.blank_thumbnail).into(imageView);
                }

                // Each cell is tagged with its Project, and RecentAppClickListener receives the
                // tap.
                view.setTag(project);
                ((TextView) view.findViewById(R.id.recent_name)).setText(project.name);
                ((TextView) view.findViewById(R.id.recent_name)).setTextColor(colour);
                view.setOnClickListener(new RecentAppClickListener(this));
                holder.addView(view);
            }
        } else {
            parent.findViewById(R.id.loader_recently_viewed).setVisibility(View.GONE);
            parent.findViewById(R.id.loader_recent_apps_scroll).setVisibility(View.GONE);
            parent.findViewById(R.id.loader_recent_apps_details).setBackgroundColor(this.getColour("colourDetailsBar"));
        }
    }

    private void parseScreens() {

        try {
            // Screens are built only for portalType 6. A missing portalType builds none and keeps
            // the design, as showPortal reads it as the default portal.
            if (this.design.optInt("portalType") == 6) {
                this.screens = new HashMap<String, Screen>();
                this.screenStack = new Stack<String>();

                JSONArray screens = this.design.getJSONArray("screens");
                for (int i = 0; i < screens.length(); i++) {
                    Screen screen = new Screen();
                    screen.parse(screens.getJSONObject(i));
                    // Screens with an empty id are dropped, and for a repeated id the first screen
                    // wins.
                    if (!TextUtils.isEmpty(screen.id) && !this.screens.containsKey(screen.id)) {
                        this.screens.put(screen.id, screen);
                    }
                }

                // The stack starts at the screen with id main. Without one it stays empty, and
                // showing the screen portal later fails into the fatal error.
                if (this.screens.containsKey("main")) {
                    this.screenStack.push("main");
                }

                this.screenClickListener = new PortalClickListener(this);
            }
        } catch (Exception exception) {
            // Any parse failure empties the design and drops the stack. parseConfig then goes on
            // with an empty design, so it sets no sort, colours or required assets.
            Logger.log(exception.getMessage());
            this.design = new JSONObject();
            this.screenStack = null;
        }
    }

    /**
     * Fades out the all-apps, enter-code and portal views when present. The language list and
     * messages are not touched.
     */
    private void hideOverlays() {
        View view = this.findViewById(R.id.def_all_apps);
        if (view != null) {
            this.hideView(view);
        }

        view = this.findViewById(R.id.def_enter_code);
        if (view != null) {
            this.hideView(view);
        }

        view = this.findViewById(R.id.def_portal_ui);
        if (view != null) {
            this.hideView(view);
        }
    }

    protected void handleProjectCode(String projectCode) {
        // Two fixed codes are handled first. The first is ignored, and the second shows a
        // coming-soon message instead of loading.
        if (projectCode.equals("00000000-0000-0000-0000-000000000000")) {
            return;
        }
        if (projectCode.equals("00000000-0000-0000-0000-000000000001")) {
            this.hideOverlays();
            this.showMessage("Coming Soon", "This content is currently unavailable", R.drawable.loader_icon_unavailable, false);
            return;
        }

        this.hideOverlays();
        new ProjectLoader(this, this).load(projectCode, 1);
    }

    protected void handleEventCode(String code) {

        // The prefix test is case-sensitive and each prefix is 3 characters long, so substring(3)
        // removes it. For example, "sp-ABCD" becomes "ABCD" and is loaded as an access code.
        boolean isValid = code.startsWith("sp~") || code.startsWith("sp-") || code.startsWith("an-");
        if (!isValid) {
            this.showMessage("Invalid Code", "Invalid event code. Please try again", R.drawable.loader_icon_code, false);
            return;
        }

        code = code.substring(3);
        this.hideOverlays();
        // A 36 character code is loaded as a project id, anything shorter as an access code
        if (code.length() == 36) {
            new ProjectLoader(this, this).load(code, 1);

        } else {
            new ProjectLoader(this, this).load(code, 0);
        }


    }

    @Override
    public void onSetupRequired() {
        // Setup is routed through the same checks that run after a project loads. The project is
        // chosen, so a later reload (a language chosen for it) reopens it.
        this.selectProjectMode = false;
        this.checkPreconditions();
    }
}
