/*
 * Builds and fills the rows of schedule and content lists from values read through a ContentStore.
 * createSessionCell picks a layout by cell type and inflates it, or reuses a view tagged with that
 * layout. bindSessionCell then fills the row through small helpers that each handle one part of
 * the row and report link ids back for later visibility decisions. createListCell does the same
 * job for other list rows with one switch on cell type, and createEmptyView builds a placeholder
 * panel. Tinted icon bitmaps are shared through a static cache keyed by name, and SessionCellState
 * objects live in a map owned by the caller.
 */
package au.com.welvavan.evie.Views.TableCells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Core.Page.BannerPageFragment;
import au.com.welvavan.evie.Core.Page.SessionFieldKind;
import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Models.CircleTransform;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.TextFormatter;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.EventRepository;
import au.com.welvavan.evie.Models.content.SessionCellState;
import au.com.welvavan.evie.Models.content.SessionCellStateFactory;
import au.com.welvavan.evie.Models.AssetUtils;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.BookmarkListener;
import au.com.welvavan.evie.Models.DateRangeFormatter;
import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.Logger;
import au.com.welvavan.evie.Models.bookmarks.BookmarkViewFactory;
import au.com.thinkbusinessevents.aiec2018.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.Locale;

/**
 * All members are static, so the only state kept between calls is in the static fields below;
 * everything else comes from the Context, page and item passed in.
 */
public class ScheduleCellBuilder {

    /**
     * Public static values shared by every caller; nothing in this class assigns them, so they
     * hold 0 until outside code sets them.
     */
    public static int sessionCellPadding;
    public static int sessionCellMargin;
    /**
     * Static cache of tinted icons, keyed only by the string the caller picks, and kept for as
     * long as the class is loaded. On a hit the colour and drawable arguments are ignored. For
     * example "bookmarkIconTint" keeps the bitmap tinted with whichever accent colour was passed
     * first, even if a later page passes another.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    /**
     * Returns the item's link id under 97, or 0 when the room text view is missing or
     * page.showRoom is off. bindSessionCell treats 0 as "hide the room row" and otherwise shows
     * string field 1 of that link. The lookup goes through page.contentStore.
     */
    private static int getRoomId(BannerPageFragment page, TextView roomView, ContentItem item)
    {
        int id = 0;

        if (roomView != null && page.showRoom)
        {
            id = page.contentStore.getItemLinkedId(item, 97);
        }
        else
        {
            id = 0;
        }

        return id;
    }

    /**
     * Reads the item's link under 505 and, when it is non-zero, both badge views exist and
     * page.showStream is on, shows the badge with string field 2 as its colour and field 1 as its
     * text. The id is returned even when the badge stays hidden. For example, with showStream off
     * and a link of 12 the badge is GONE but 12 is returned, and bindSessionCell still uses it to
     * choose the white fallback icon.
     */
    private static int updateStreamBadge(BannerPageFragment page, ContentStore store, ContentItem item, RelativeLayout streamBackground, TextView streamText)
    {
        int id = store.getItemLinkedId(item, 505);
        // Black stays the colour when the colour string cannot be parsed, because the catch below
        // swallows any exception from normalising or parsing.
        int streamColor = Color.BLACK;

        if (id != 0 && streamBackground != null && streamText != null && page.showStream) {
            try {
                streamColor = Color.parseColor(
                        TextFormatter.normaliseColour(
                                store.getString(505, id, 2)
                        )
                );
            } catch(Exception ex) {}

            // The badge is made visible before the tint is tried, so a failed tint still leaves a
            // visible badge carrying the link's text.
            streamBackground.setVisibility(View.VISIBLE);

            // The cast throws if the layout gives the badge a background that is not a
            // GradientDrawable; the error is logged and the badge keeps its layout colour.
            try {
                // Mutate so the colour change doesn't touch the shared background drawable
                GradientDrawable bg = (GradientDrawable)streamBackground
                        .getBackground()
                        .mutate();
                bg.setColor(streamColor);
                bg.invalidateSelf();
            }catch (Exception ex) {
                Logger.error(ex.getMessage());
            }

            streamText.setText(store.getString(505, id, 1));

        } else if (streamBackground != null) {
            streamBackground.setVisibility(View.GONE);
        }

        return id;
    }

    /**
     * Looks the bitmap up by key and tints the drawable through AssetUtils only on a miss. The
     * result is stored under that key, so each key is tinted at most once per process.
     */
    private static Bitmap getCachedIcon(Context context, String cacheKey, int color, int drawable) {
        if (bitmapCache.containsKey(cacheKey)) {
            return bitmapCache.get(cacheKey);
        } else {
            Bitmap bitmap = AssetUtils.tintedBitmap(context, drawable, color);
            bitmapCache.put(cacheKey, bitmap);
            return bitmap;
        }
    }

    /**
     * Builds a fixed-height, white, centred panel holding one icon and one label. noData picks
     * between the no-data drawable with label 133 and the unable-to-load drawable with label 6.
     */
    public static View createEmptyView(Context context, int colour, int height, boolean noData)
    {
        LinearLayout container = new LinearLayout(context);

        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        container.setBackgroundColor(Color.WHITE);
        container.setGravity(Gravity.CENTER);
        // Not clickable, so a tap on the placeholder does nothing.
        container.setClickable(false);

        ImageView icon = new ImageView(context);

        icon.setImageResource(noData ? R.drawable.welvavan_no_data_schedule : R.drawable.welvavan_unable_to_load_schedule);

        LinearLayout.LayoutParams imageLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParameters.gravity = Gravity.CENTER;
        icon.setLayoutParams(imageLayoutParameters);

        AssetUtils.scaleImage(icon, 0.65f, new int[]{colour, height});

        TextView label = new TextView(context);
        LinearLayout.LayoutParams textLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParameters.gravity = Gravity.CENTER_HORIZONTAL;
        textLayoutParameters.bottomMargin = AppUtils.dpToPx(16, context);
        label.setLayoutParams(textLayoutParameters);
        // getDimension already returns pixels for the current density, so the size is applied in
        // PX units to avoid scaling it a second time.
        label.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bodyTextTitle));
        // The label comes from the shared ContentStore instance for this context, not from any
        // page's store.
        label.setText(
            ContentStore.getInstance(context).getLabel(
            noData ? 133 : 6
            )
        );

        container.addView(icon);
        container.addView(label);

        return(container);
    }

    /**
     * Chooses a layout from cellType: 2, 3 and 4 each have their own layout, and any other value,
     * including 0 and 1, uses the default session layout. The chosen view is then filled by
     * bindSessionCell.
     */
    public static View createSessionCell(
            Context context, LayoutInflater inflater, BannerPageFragment page,
            ContentItem item, HashMap<Integer, SessionCellState> cellStates,
            ViewGroup parent, View view, int cellType, boolean forceLargeCell, boolean isExpanded,
            BookmarkListener bookmarkListener
    )
    {
        int resourceId = R.layout.schedule_session_default;

        switch (cellType)
        {
            case 2: resourceId = R.layout.schedule_session_key_time;
                break;

            case 3: resourceId = R.layout.schedule_cell_break;
                break;

            case 4: resourceId = R.layout.schedule_session_group;
                break;
        }

        // Reuse the view only when it was inflated from the same layout
        try
        {
            // Each inflated cell stores its layout id as its tag. A view with a null or
            // non-Integer tag throws on the cast or unboxing, and the empty catch drops through to
            // a fresh inflate, the same as a view inflated from another layout.
            if (view != null && (Integer) view.getTag() == resourceId)
            {
                return(bindSessionCell(context, view, item, cellStates, page, bookmarkListener, cellType, forceLargeCell, isExpanded));
            }
        }
        catch (Exception ex)
        {
        }

        // Inflated against the parent for its layout params but not attached, so the list that
        // asked for the row attaches it; the tag set next lets the next call reuse it.
        View cell = inflater.inflate(resourceId, parent, false);
        cell.setTag(resourceId);

        return(bindSessionCell(context, cell, item, cellStates, page, bookmarkListener, cellType, forceLargeCell, isExpanded));
    }

    /**
     * Looks up every part a session row may have; which ones exist depends on the layout, and the
     * helpers skip the ones that are null. The title view is the exception: bindTitleAndSubtitle
     * writes to it unchecked, so every session layout must contain it. Helpers run in a set order
     * because later steps rely on earlier results: the icon-empty flag, the stream id, the room id
     * and the speaker id.
     */
    private static View bindSessionCell(Context context, View view, ContentItem item,
                                        HashMap<Integer, SessionCellState> stateItems, BannerPageFragment page,
                                        BookmarkListener bookmarkListener,
                                        int cellType, boolean forceLargeCell,  boolean isExpanded
    )
    {
        TextView title = view.findViewById(R.id.session_cell_title);
        TextView subtitle = view.findViewById(R.id.session_cell_subtitle);

        RelativeLayout sessionBackground = view.findViewById(R.id.session_parent);
        TextView room = view.findViewById(R.id.session_cell_room);
        TextView speakers = view.findViewById(R.id.session_cell_speaker);
        TextView time = view.findViewById(R.id.session_cell_time);
        ImageView iconView = view.findViewById(R.id.session_cell_icon);
        ImageView iconBackground = view.findViewById(R.id.session_cell_icon_background);
        ImageView roomView = view.findViewById(R.id.session_cell_room_image);
        ImageView timeImage = view.findViewById(R.id.session_cell_time_image);
        ImageView speakerImage = view.findViewById(R.id.session_cell_speaker_image);
        ImageView bookmarkIcon = view.findViewById(R.id.session_cell_bookmark);
        View bookmarkClickBlock = view.findViewById(R.id.session_cell_bookmark_view);
        ImageView scannedIcon = view.findViewById(R.id.session_cell_scanned);
        ImageView expandIcon = view.findViewById(R.id.session_cell_expand);
        RelativeLayout streamBackground = view.findViewById(R.id.session_cell_stream_background);
        TextView stream = view.findViewById(R.id.session_cell_stream);

        SessionCellState stateItem;

        // State is made once per item id by the factory and kept in the caller's map, so a second
        // bind of the same id, even in another row, reuses the same object and its scanned flag.
        if (stateItems.containsKey(item.getId()))
        {
            stateItem = stateItems.get(item.getId());
        }
        else
        {
            stateItem = SessionCellStateFactory.create(context, item);

            stateItems.put(item.getId(), stateItem);
        }

        // ///////////
        // TITLE
        // ///////////
        bindTitleAndSubtitle(context, page, item, title, subtitle);

        // ///////////
        // ICON
        // ///////////
        boolean sessionIconEmpty = loadSessionIcon(context, page, iconView, item);

        // ///////////
        // TIME
        // ///////////
        setDateText(page.contentStore, time, item);

        // ///////////
        // BOOKMARK
        // ///////////
        setupBookmarkButton(
                context, page, bookmarkIcon, bookmarkClickBlock,
                BookmarkViewFactory.isBookmarked(context, item), bookmarkListener
        );

        // ///////////
        // SCANNED
        // ///////////
        setupScanIcon(context, page, scannedIcon, stateItem);

        // ///////////
        // STREAM
        // ///////////
        int streamId = updateStreamBadge(page, page.contentStore, item, streamBackground, stream);

        // ///////////
        // ROOM
        // ///////////
        int roomId = getRoomId(page, room, item);

        // ///////////
        // PRESENTER
        // ///////////
        int speakerId = bindSpeakerName(page, speakers, item);

        // ///////////
        // ICONS
        // ///////////
        if (timeImage != null) {
            // Type 22 items get a dark grey time icon and every other item a white one, each under
            // its own cache key.
            int drawableId = R.drawable.icon_time;
            timeImage.setImageBitmap(
                    item.getType() == 22 ?
                            getCachedIcon(context, "timeIconTint", context.getResources().getColor(R.color.schedule_dark_grey), drawableId) :
                            getCachedIcon(context, "timeIcon", Color.WHITE, drawableId));
        }

        if (roomView != null) {
            roomView.setImageBitmap(
                getCachedIcon(context, "roomIconTint", context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_location));
        }

        if (speakerImage != null) {
            speakerImage.setImageBitmap(
                getCachedIcon(context, "speakerIconTint", context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_speaker));
        }

        if (expandIcon != null) {
            expandIcon.setImageBitmap(getCachedIcon(context, "expandIconTint", Color.WHITE, R.drawable.icon_expand));
        }

        // The flag comes from loadSessionIcon, which returns true when pickIconPath gave a null
        // or empty path. Only then does a local drawable replace the icon.
        if (sessionIconEmpty) {
            // Only reached when iconView exists, since loadSessionIcon returns true only after
            // using it. Example: a type 22 item in a normal cell gets blank_schedule, while any
            // other type, or a type 22 item with forceLargeCell, gets icon_concurrent.
            int drawableId = (item.getType() != 22 || forceLargeCell) ?
                    R.drawable.icon_concurrent : R.drawable.blank_schedule;

            // White is used only when the item has a stream link and the cell type is neither 2
            // nor 3. tintCellBackground keeps the icon background white for cell types 2 and 3 and
            // when there is no stream link, so the grey tint is used there instead. The suffix in
            // the key keeps the two tints apart in the cache.
            if (streamId != 0 && (cellType != 2 && cellType != 3)) {
                iconView.setImageBitmap(
                    getCachedIcon(
                        context, String.valueOf(drawableId) + "_white", Color.WHITE, drawableId
                    )
                );
            } else {
                iconView.setImageBitmap(
                    getCachedIcon(context, String.valueOf(drawableId) + "_tint", context.getResources().getColor(R.color.schedule_unselected_icon), drawableId));
            }
        }

        if (sessionBackground != null)
        {
            // Take larger sizes
            if (forceLargeCell)
            {
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
                        android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                        android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                backgroundParams.setMargins(
                        AppUtils.dpToPx(8, context),  // left
                        0,                            // top
                        0,                            // right
                        0                             // bottom
                );
                sessionBackground.setLayoutParams(backgroundParams);

                if (iconView != null)
                {
                    // The icon's existing params object is changed in place and then handed to the
                    // icon background too, so both views share one params instance and stay the
                    // same size and place.
                    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();

                    iconParams.width = AppUtils.dpToPx(36, context);
                    iconParams.height = AppUtils.dpToPx(36, context);

                    iconParams.setMargins(
                            0,                            // left
                            iconParams.topMargin,         // top
                            iconParams.rightMargin,       // right
                            iconParams.bottomMargin       // bottom
                    );

                    iconView.setLayoutParams(iconParams);
                    // The icon background is not null-checked, so any layout that has the icon
                    // view must also have the icon background view.
                    iconBackground.setLayoutParams(iconParams);
                }

                view.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.session_cell_background)
                );

                try
                {
                    // The background was just set from session_cell_background. If that resource
                    // is not a LayerDrawable, or its strip layer is not a GradientDrawable, the
                    // cast throws, the error is logged and the strip keeps its resource colour.
                    LayerDrawable backgroundDrawable = (LayerDrawable) view.getBackground();

                    // Mutating gives this view its own copy of the drawable's state, so tinting
                    // the strip does not recolour other cells built from the same resource.
                    backgroundDrawable.mutate();

                    Drawable strip = backgroundDrawable.findDrawableByLayerId(R.id.session_cell_strip);
                    GradientDrawable stripShape = (GradientDrawable) strip;

                    stripShape.setColor(page.primaryColour);
                    stripShape.invalidateSelf();
                    strip.invalidateSelf();
                }
                catch (Exception ex)
                {
                    Logger.error(ex.getMessage());
                }
            }
            // Smaller size
            else
            {
                // Small cells drop the outer margins and use a 48dp icon with a 16dp left margin.
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
                        android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                        android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                backgroundParams.setMargins(
                        0,  // left
                        0,  // top
                        0,  // right
                        0   // bottom
                );
                sessionBackground.setLayoutParams(backgroundParams);

                if (iconView != null)
                {
                    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();

                    iconParams.width = AppUtils.dpToPx(48, context);
                    iconParams.height = AppUtils.dpToPx(48, context);

                    iconParams.setMargins(
                            AppUtils.dpToPx(16, context), //left
                            iconParams.topMargin,         //top
                            iconParams.rightMargin,       // right
                            iconParams.bottomMargin       // bottom
                    );

                    iconView.setLayoutParams(iconParams);
                    iconBackground.setLayoutParams(iconParams);
                }

                // Removes the strip that floats to the left when concurrent sessions are found.
                View strip = view.findViewById(R.id.concurrent_session_strip);
                // removeView changes this view for good. A reused view that went through this
                // branch no longer has the strip, so later binds find null and skip. The cast
                // assumes the row's root is a ViewGroup.
                if (strip != null)
                    ((ViewGroup) view).removeView(strip);
            }

            // Runs for both sizes, after the layout params are set, so the colours apply whichever
            // branch ran.
            tintCellBackground(
                    page, sessionBackground, iconBackground, item, cellType
            );
        }

        // roomId is already 0 when page.showRoom is off, so turning that flag off hides both the
        // room icon and its text.
        if (roomView != null && room != null)
            if (roomId != 0)
            {
                roomView.setVisibility(View.VISIBLE);
                room.setVisibility(View.VISIBLE);
                room.setText(page.contentStore.getString(97, roomId, 1));
            }
            else
            {
                room.setVisibility(View.GONE);
                roomView.setVisibility(View.GONE);
            }

        // The speaker name was written by bindSpeakerName only for a non-zero id. When the id is 0
        // the row is hidden, so any stale text from a reused view is not seen.
        if (speakerImage != null && speakers != null)
            if (speakerId != 0)
            {
                speakerImage.setVisibility(View.VISIBLE);
                speakers.setVisibility(View.VISIBLE);
            }
            else
            {
                speakers.setVisibility(View.GONE);
                speakerImage.setVisibility(View.GONE);
            }

        if (forceLargeCell)
        {
            // A new pre-draw listener is added on every bind of a large cell, including each
            // rebind of a reused view.
            view.getViewTreeObserver().addOnPreDrawListener(new SessionPreDrawListener(view, page));
        }


        // ================================
        // Rotate the expand arrow
        // ================================
        if (item.getType() == 23 && expandIcon != null)
        {
            // Only type 23 items animate. The arrow turns around its X axis to 180 when expanded
            // and back to 0 when not, over 300 ms, starting from whatever rotation a reused view
            // already has.
            expandIcon.animate().rotationX(isExpanded ? 180 : 0).setDuration(300).start();
        }

        return(view);
    }

    /**
     * Fills a generic list row chosen by cellType. Each case inflates its own layout only when no
     * view is passed and otherwise writes into the given view as it is, so callers must pass back
     * only views made for the same cell type. Cell types 302 and 303 return the passed view
     * untouched, null included.
     */
    public static View createListCell(Context context, ContentItem item, int cellType, int cellMargin, boolean showIcon, boolean iconChecked, View view, ViewGroup parent)
    {
        ContentStore cs = ContentStore.getInstance(context);

        switch (cellType)
        {
            case 100:
            case 102:
            case 103:
            case 104:
            {
                // The tracking layout is used when showIcon is set; it adds the list_tracking
                // image that is set further down.
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                           (showIcon ? R.layout.list_t2l_tracking : R.layout.list_t2l), parent, false);
                }

                ((TextView)view.findViewById(R.id.list_title)).setText(cs.getString(item.getType(), item.getId(), 1));
                TextView subtitle = view.findViewById(R.id.list_subtitle);
                subtitle.setVisibility(View.VISIBLE);
                // Cell type 103 shows string field 3 and the other types in this group show field
                // 2.
                subtitle.setText(cs.getString(item.getType(), item.getId(), cellType == 103 ? 3 : 2));
                // The subtitle is made visible again before this check, so a reused row that hid
                // it can show it again. Cell type 104 always hides it, even when the text is not
                // empty.
                if (TextUtils.isEmpty(subtitle.getText()) || cellType == 104)
                {
                    subtitle.setVisibility(View.GONE);
                }

                String imagePath = cs.getImagePath(item.getType(), item.getId(), 1);
                ImageView imageView = view.findViewById(R.id.list_image);
                RelativeLayout.LayoutParams imageLayoutParameters = (RelativeLayout.LayoutParams)imageView.getLayoutParams();

                // The placeholder is set first, and a load still pending for a reused view is
                // cancelled, so that it does not show the previous row's image.
                Picasso.with(context).cancelRequest(imageView);
                imageView.setImageResource(R.drawable.blank_thumbnail);

                if (imagePath != null && imagePath.length() > 0)
                {
                    imagePath = ApiConfig.imageBaseUrl + "t_" + imagePath;
                    Picasso.with(context).load(imagePath).placeholder(R.drawable.blank_thumbnail).into(imageView);
                }

                // The tracking icon shows the checked or unchecked drawable; the list_tracking
                // view exists only in the tracking layout chosen above when showIcon was set.
                if (showIcon == true)
                {
                    int iconRes = iconChecked ? R.drawable.icon_tracking : R.drawable.icon_tracking_off;
                    ((ImageView)view.findViewById(R.id.list_tracking)).setImageResource(iconRes);
                }

                break;
            }

            case 110:   // YouTube video
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_t2l_youtube, parent, false);
                }

                // Uses the YouTube layout, whose thumbnail is built from the video id held in the
                // item's string field 110.
                TextView  webtitle = (TextView)view.findViewById(R.id.list_title);
                TextView  webdetails = (TextView)view.findViewById(R.id.list_details);
                ImageView webthumb = view.findViewById(R.id.list_image);

                webdetails.setVisibility(View.VISIBLE);

                String title   = cs.getItemString(item, 1);
                String details = cs.getItemString(item, 2);
                String vid_id  = cs.getItemString(item, 110);
                String imgurl  = String.format(Locale.ENGLISH, "https://img.youtube.com/vi/%s/2.jpg", vid_id);

                Picasso.with(context).load(imgurl).placeholder(R.drawable.blank_thumbnail).into(webthumb);

                //
                // ALTERNATE SIZING
                //
                webtitle.setText(title);

                // With details, the title is pinned to the top and the details get a 16dp bottom
                // margin. Without them, the details are hidden, the title is centred vertically,
                // and the thumbnail takes the 16dp bottom margin instead.
                if (details.length() > 0)
                {
                    RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)webtitle.getLayoutParams();
                    titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    webtitle.setLayoutParams(titleLayoutParams);
                    webdetails.setText(details);
                    RelativeLayout.LayoutParams detailsLayoutParams = (RelativeLayout.LayoutParams)webdetails.getLayoutParams();
                    detailsLayoutParams.setMargins(detailsLayoutParams.leftMargin,  // left
                                                   detailsLayoutParams.topMargin,   // top
                                                   detailsLayoutParams.rightMargin, // right
                                                   AppUtils.dpToPx(16, context));   // bottom
                    webdetails.setLayoutParams(detailsLayoutParams);
                }
                else
                {
                    webdetails.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)webtitle.getLayoutParams();
                    titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    webtitle.setLayoutParams(titleLayoutParams);
                    RelativeLayout.LayoutParams imageLayoutParameters = (RelativeLayout.LayoutParams)webthumb.getLayoutParams();
                    imageLayoutParameters.setMargins(imageLayoutParameters.leftMargin,       // left
                                                     imageLayoutParameters.topMargin,        // top
                                                     imageLayoutParameters.rightMargin,      // right
                                                     AppUtils.dpToPx(16, context));          // bottom
                    webthumb.setLayoutParams(imageLayoutParameters);
                }
                break;
            }

            case 199:
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_1l, parent, false);
                }

                ((TextView)view).setText(cs.getString(item.getType(), item.getId(), 1));

                break;
            }

            case 310:
            {
                if (view == null)
                {
                    // The thumbnail is always the blank schedule drawable here, whatever image the
                    // item has.
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(showIcon ? R.layout.list_t2l_tracking : R.layout.list_t2l, parent, false);
                }

                ((ImageView)view.findViewById(R.id.list_image)).setImageResource(R.drawable.blank_schedule);
                ((TextView)view.findViewById(R.id.list_title)).setText(cs.getString(item.getType(), item.getId(), 1));
                ((TextView)view.findViewById(R.id.list_subtitle)).setText(
                        cs.getItemString(EventRepository.resolveItem(context, item), 1) + "\n"
                                + TextFormatter.formatTimeRange(item.getType(), item.getId(), cs));

                if (showIcon)
                {
                    int iconRes = iconChecked ? R.drawable.icon_tracking : R.drawable.icon_tracking_off;
                    ((ImageView)view.findViewById(R.id.list_tracking)).setImageResource(iconRes);
                }

                break;
            }

            case 400:
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.generic_bulletpoint, parent, false);
                }

                // The right text holds string field 1 of the item, and the left text holds a fixed
                // letter drawn in store colour 11.
                TextView content = view.findViewById(R.id.generic_bulletpoint_right);

                content.setText(cs.getString(item.getType(), item.getId(), 1));

                TextView icon = view.findViewById(R.id.generic_bulletpoint_left);

                icon.setText("Q");
                icon.setTextColor(cs.getColour(11));

                break;
            }

            case 205:
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_3lr, parent, false);
                }

                ((TextView)view.findViewById(R.id.list_title)).setText(cs.getString(item.getType(), item.getId(), 1));
                ((TextView)view.findViewById(R.id.list_subtitle)).setText(cs.getString(item.getType(), item.getId(), 2));

                TextView date = view.findViewById(R.id.list_right);
                // The date comes from string field 115, formatted with the true flag. When the
                // result is empty the date view is hidden; the padding is the same either way.
                date.setText(TextFormatter.formatDateText(cs.getString(item.getType(), item.getId(), 115), true));

                if (date.getText().length() == 0)
                {
                    view.setPadding(cellMargin, cellMargin, cellMargin, cellMargin);
                    date.setVisibility(View.GONE);
                }
                else
                {
                    view.setPadding(cellMargin, cellMargin, cellMargin, cellMargin);
                    date.setVisibility(View.VISIBLE);
                }
                break;
            }

            case 206:
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_large_image, parent, false);
                }

                ((TextView)view.findViewById(R.id.list_title)).setText(cs.getString(item.getType(), item.getId(), 1));
                ((TextView)view.findViewById(R.id.list_subtitle)).setText(TextFormatter.formatDateText(cs.getString(item.getType(), item.getId(), 115), true));
                // A large image at a height ratio of 0.55 with the generic header as placeholder;
                // this case loads the full path with no t_ prefix.
                String imagePath = cs.getImagePath(item.getType(), item.getId(), 1);
                ScalableImageView imageView = view.findViewById(R.id.list_image);
                imageView.setImageResource(R.drawable.header_generic);
                imageView.heightRatio = 0.55f;

                if (imagePath != null && imagePath.length() > 0)
                {
                    imagePath = ApiConfig.imageBaseUrl + imagePath;
                    Picasso.with(context).load(imagePath).placeholder(R.drawable.header_generic).into(imageView);
                }

                break;
            }

            case 207:
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_2lr, parent, false);
                }

                ((TextView)view.findViewById(R.id.list_title)).setText(cs.getString(item.getType(), item.getId(), 1));
                TextView commentText = view.findViewById(R.id.list_subtitle);
                // The subtitle holds string field 114, formatted with the false flag, and is
                // hidden when that comes out empty.
                commentText.setText(TextFormatter.formatDateText(cs.getString(item.getType(), item.getId(), 114), false));
                if (commentText.getText().length() == 0)
                {
                    view.setPadding(cellMargin, cellMargin, cellMargin, cellMargin);
                    commentText.setVisibility(View.GONE);
                }
                else
                {
                    view.setPadding(cellMargin, cellMargin, cellMargin, cellMargin);
                    commentText.setVisibility(View.VISIBLE);
                }

                break;
            }

            case 250:
            case 251:
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_large_image, parent, false);
                }

                TextView title = view.findViewById(R.id.list_title);
                title.setText(cs.getString(item.getType(), item.getId(), 1));
                TextView subtitle = view.findViewById(R.id.list_subtitle);
                subtitle.setText(cs.getString(item.getType(), item.getId(), 2));

                // With no subtitle, the title's ABOVE rule is cleared (anchor 0) and the title is
                // aligned to the parent's bottom. With a subtitle the title sits above it and
                // bottom alignment is cleared, so a reused row does not keep the other state's
                // rule.
                if (subtitle.getText().length() == 0)
                {
                    subtitle.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)title.getLayoutParams();
                    titleLayoutParams.addRule(RelativeLayout.ABOVE, 0);
                    titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    title.setLayoutParams(titleLayoutParams);
                }
                else
                {
                    subtitle.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)title.getLayoutParams();
                    titleLayoutParams.addRule(RelativeLayout.ABOVE, subtitle.getId());
                    titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    title.setLayoutParams(titleLayoutParams);
                }

                String imagePath = cs.getImagePath(item.getType(), item.getId(), 1);
                ScalableImageView imageView = view.findViewById(R.id.list_image);
                imageView.setImageResource(R.drawable.header_generic);
                // Cell type 251 uses a 0.55 height ratio and 250 uses 0.35, both with the generic
                // header as placeholder.
                imageView.heightRatio = cellType == 251 ? 0.55f : 0.35f;

                if (imagePath != null && imagePath.length() > 0)
                {
                    imagePath = ApiConfig.imageBaseUrl  + imagePath;
                    Picasso.with(context).load(imagePath)
                            .placeholder(R.drawable.header_generic)
                            .into(imageView);
                }

                break;
            }

            case 300:
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(showIcon ? R.layout.list_t2l_tracking : R.layout.list_t2l, parent, false);
                }

                ImageView speakerThumb = view.findViewById(R.id.list_image);
                speakerThumb.setImageResource(R.drawable.blank_schedule);
                // Link 26 chooses whose name and thumbnail lead the subtitle; a value of 0 or
                // below skips both.
                int spea_id = cs.getLinkedId(item.getType(), item.getId(), 26);
                ((TextView)view.findViewById(R.id.list_title)).setText(cs.getString(item.getType(), item.getId(), 1));
                TextView text = view.findViewById(R.id.list_subtitle);

                // Speaker and Thumbnail
                String alt = "";
                if (spea_id > 0)
                {
                    String name = cs.getString(26, spea_id, 1);
                    alt = name + "\n";
                    String thumbnail = "t_" + cs.getImagePath(26, spea_id, 1);
                    // An empty image path leaves just "t_", of length 2, so nothing is loaded and
                    // the blank schedule placeholder stays.
                    if (thumbnail.length() > 2)
                    {
                        Picasso.with(context).load(ApiConfig.imageBaseUrl + thumbnail).placeholder(R.drawable.blank_schedule).into(speakerThumb);
                    }
                }

                // Content string
                String description = cs.getString(item.getType(), item.getId(), 2);
                if (description != null && description.length() > 0)
                {
                    description += "\n";
                    alt += description;
                }

                // Accessibility: the dash of the time range is read out as "Until"
                text.setContentDescription(alt + TextFormatter.formatTimeRange(item.getType(), item.getId(), cs).replace("-", "Until"));
                text.setText(alt + TextFormatter.formatTimeRange(item.getType(), item.getId(), cs));

                if (showIcon)
                {
                    int iconRes = iconChecked ? R.drawable.icon_tracking : R.drawable.icon_tracking_off;
                    ((ImageView)view.findViewById(R.id.list_tracking)).setImageResource(iconRes);
                }

                break;
            }

            case 301:
            {
                if (view == null)
                {
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_t2l, parent, false);
                }

                // Large bold title
                ((TextView)view.findViewById(R.id.list_title)).setText(cs.getString(item.getType(), item.getId(), 1));

                TextView subtitle = view.findViewById(R.id.list_subtitle);
                // The subtitle is the description, with a newline added only when it is not empty,
                // followed by the date range built from string fields 102 and 103.
                String description = "" + cs.getString(item.getType(), item.getId(), 2);
                String startdate = cs.getString(item.getType(), item.getId(), 102);
                String enddate = cs.getString(item.getType(), item.getId(), 103);
                String timefield = DateRangeFormatter.format(startdate, enddate);
                subtitle.setText((description.length() > 0 ? description + "\n" : description) + timefield);

                String imagePath = cs.getImagePath(item.getType(), item.getId(), 1);
                ImageView trackImageView = view.findViewById(R.id.list_image);
                trackImageView.setImageResource(R.drawable.blank_schedule);

                if (imagePath != null && imagePath.length() > 0)
                {
                    Picasso.with(context).load(ApiConfig.imageBaseUrl + "t_" + imagePath).placeholder(R.drawable.blank_schedule).into(trackImageView);
                }

                break;
            }

            // These two cell types make no change and return whatever view was passed in.
            case 302:
            case 303:

                break;

            default:
            {
                if (view == null)
                {
                    // Fallback for every cell type not listed: a two-line row whose subtitle is
                    // string field 3 for cell type 203 and field 2 otherwise, hidden when empty.
                    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_2l, parent, false);
                }

                ((TextView)view.findViewById(R.id.list_title)).setText(cs.getString(item.getType(), item.getId(), 1));
                TextView subtitle = view.findViewById(R.id.list_subtitle);
                subtitle.setText(cs.getString(item.getType(), item.getId(), cellType == 203 ? 3 : 2));
                if (subtitle.getText().length() == 0)
                {
                    view.setPadding(cellMargin, cellMargin, cellMargin, cellMargin);
                    subtitle.setVisibility(View.GONE);
                }
                else
                {
                    view.setPadding(cellMargin, cellMargin, cellMargin, cellMargin);
                    subtitle.setVisibility(View.VISIBLE);
                }
            }
        }

        return(view);
    }

    /**
     * This returns an image path in a fixed order of priority. Type 23 items always get
     * breakImage. Next comes the linked speaker's image if the item has value 6, then the item's
     * own second image. After that the image of the chosen type, stream or feature speaker is
     * used, with fallback standing in when the link is 0 or the path is empty. Finally type 22
     * gets fallback and everything else gets breakImage.
     */
    public static String pickIconPath(ContentItem sessionItem, ContentStore contentStore, SessionFieldKind field, String fallback, String breakImage)
    {
        // Read before the type 23 check, so the lookup runs even when that early return discards
        // it.
        String secondImagePath = contentStore.getItemImagePath(sessionItem, 2);
        String text;

        if (sessionItem.getType() == 23)
        {
            return(breakImage);
        }

        if (contentStore.hasItemValue(sessionItem, 6))
        {
            String speakerImgUrl = contentStore.getImagePath(26, contentStore.getItemLinkedId(sessionItem, 26), 1);

            if (!TextUtils.isEmpty(speakerImgUrl))
            {
                return(speakerImgUrl);
            }
        }

        if (secondImagePath != null && secondImagePath.length() > 0 && !TextUtils.isEmpty(secondImagePath))
        {
            return(secondImagePath);
        }

        if (field == SessionFieldKind.TYPE)
        {
            int typeId = contentStore.getItemLinkedId(sessionItem, 506);

            // The assignment inside the condition only runs when the link is non-zero, because ||
            // stops early. Example: a link of 0, or a link whose image path is null or empty, puts
            // fallback in text.
            if (typeId == 0 || (text = contentStore.getImagePath(506, typeId, 1)) == null || text.length() == 0)
            {
                text = fallback;
            }

            // If fallback is empty too, no image is returned here and the method goes on to the
            // last checks. For a type 22 item that returns the same empty fallback, which makes
            // loadSessionIcon report an empty path.
            if (!TextUtils.isEmpty(text))
            {
                return(text);
            }
        }

        if (field == SessionFieldKind.STREAM)
        {
            int streamId = contentStore.getItemLinkedId(sessionItem, 505);

            if (streamId == 0 || (text = contentStore.getImagePath(505, streamId, 1)) == null || text.length() == 0)
            {
                text = fallback;
            }

            if (!TextUtils.isEmpty(text))
            {
                return(text);
            }
        }

        if (field == SessionFieldKind.FEATURESPEAKER)
        {
            int speakerId = contentStore.getItemLinkedId(sessionItem, 26);

            if (speakerId == 0 || (text = contentStore.getImagePath(26, speakerId, 1)) == null || text.length() == 0)
            {
                text = fallback;
            }

            if (!TextUtils.isEmpty(text))
            {
                return(text);
            }
        }

        if (sessionItem.getType() == 22)
        {
            return(fallback);
        }

        return(breakImage);
    }

    private static void setupBookmarkButton(
            Context context, BannerPageFragment page,
            ImageView bookmarkIcon, View bookmarkClickBlock,
            boolean bookmarked, BookmarkListener bookmarkListener
    )
    {
        // Does nothing when either view is missing. When bookmarks are off both views are hidden;
        // otherwise the icon is tinted for the current bookmark state and the click target gets a
        // listener that is handed the icon view.
        if (bookmarkIcon != null && bookmarkClickBlock != null)
        {
            // Requirements
            if (!page.bookmarksEnabled) {
                bookmarkIcon.setVisibility(View.GONE);
                bookmarkClickBlock.setVisibility(View.GONE);
                return;
            }

            // ICON
            bookmarkIcon.setImageBitmap(getBookmarkIcon(context, page, bookmarked));

            bookmarkClickBlock.setOnClickListener(new BookmarkClickListener(bookmarkListener, bookmarkIcon));
        }
    }

    /**
     * The bookmark icon, in the accent colour when bookmarked and dark grey when not.
     */
    public static Bitmap getBookmarkIcon(Context context, BannerPageFragment page, boolean bookmarked) {
        // Both states use fixed cache keys, so the accent colour is taken from the page passed on
        // the first bookmarked call and reused afterwards.
        return bookmarked ?
                getCachedIcon(context, "bookmarkIconTint", page.accentColour, R.drawable.icon_bookmark) :
                getCachedIcon(context, "bookmarkIcon", context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_bookmark);
    }

    private static void setupScanIcon(Context context, BannerPageFragment page, ImageView scanIcon, SessionCellState stateItem)
    {
        // Shown only when page.scanningEnabled is set and the page's store reports attendance as
        // available. The tint follows the scanned flag in the cached state object, not a fresh
        // lookup.
        if (scanIcon != null)
        {
            // Requirements
            if (!page.scanningEnabled || !page.contentStore.isAttendanceAvailable()) {
                scanIcon.setVisibility(View.GONE);
                return;
            }

            scanIcon.setImageBitmap(
                    stateItem.scanned ?
                            getCachedIcon(context, "scanIconTint", page.accentColour, R.drawable.icon_attended) :
                            getCachedIcon(context, "scanIcon", context.getResources().getColor(R.color.schedule_dark_grey), R.drawable.icon_attended)
            );
        }
    }

    /**
     * Writes string field 1 to the title without a null check. The subtitle, string field 7, is
     * shown only when it is not empty and page.showSubtitle is on.
     */
    private static void bindTitleAndSubtitle(Context context, BannerPageFragment page, ContentItem item, TextView title, TextView subtitle)
    {
        // Title
        title.setText(page.contentStore.getItemString(item, 1));

        // Subtitle
        if (subtitle == null) return;

        String subtitleText = page.contentStore.getItemString(item, 7);

        if (!TextUtils.isEmpty(subtitleText) && page.showSubtitle)
        {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(subtitleText);

            // No gap below the title while the subtitle is shown.
            ((RelativeLayout.LayoutParams) title.getLayoutParams()).bottomMargin = 0;
        }
        else
        {
            subtitle.setVisibility(View.GONE);

            // Centre the title.
            ((RelativeLayout.LayoutParams) title.getLayoutParams()).bottomMargin = AppUtils.dpToPx(8, context);
        }
    }

    private static void tintCellBackground(
            BannerPageFragment page, View view, ImageView iconBackground,
            ContentItem sessionItem, int cellType
    )
    {
        // Both link ids are always read, but their colours are parsed only for type 22 items;
        // every other item keeps white for both colours.
        int typeId = page.contentStore.getItemLinkedId(sessionItem, 506);
        int streamId = page.contentStore.getItemLinkedId(sessionItem, 505);
        int streamColour = Color.WHITE;
        int typeColour = Color.WHITE;

        try
        {
            // typeColour is parsed before streamColour. If the type colour throws, the catch skips
            // the stream parse, so streamColour stays white as well.
            if (sessionItem.getType() == 22)
            {
                typeColour = typeId != 0 ?
                        Color.parseColor(
                                TextFormatter.normaliseColour(
                                        page.contentStore.getString(506, typeId, 2)
                                )
                        ) :
                        Color.WHITE;

                streamColour = streamId != 0 ?
                        Color.parseColor(
                                TextFormatter.normaliseColour(
                                        page.contentStore.getString(505, streamId, 2)
                                )
                        ) :
                        Color.WHITE;
            }
        }
        catch (Exception ex)
        {
            Logger.error(ex.getMessage());
        }

        // Type 23 items take the primary colour. If the cell type is also 2 or 3, the next block
        // replaces it with typeColour, which is white for any non-22 item.
        if (sessionItem.getType() == 23)
        {
            view.setBackgroundColor(page.primaryColour);
        }

        // Cell types 2 and 3 paint the whole background with the type colour and force the icon
        // background back to white. This is why bindSessionCell never gives the white fallback
        // icon to these cell types.
        if (cellType == 2 || cellType == 3)
        {
            view.setBackgroundColor(typeColour);
            streamColour = Color.WHITE;
        }

        try
        {
            // Mutated so only this icon background changes colour. A missing view or a
            // non-gradient background throws, and the empty catch leaves the icon background as it
            // was.
            GradientDrawable icBackground = (GradientDrawable) iconBackground
                    .getBackground()
                    .mutate();

            icBackground.setColor(streamColour);
            // Square icons set the corner radius to 0; when roundIcons is on, the drawable's own
            // radius is left alone.
            if (!page.roundIcons) {
                icBackground.setCornerRadius(0);
            }
            icBackground.invalidateSelf();
        }
        catch (Exception ex)
        {
        }
    }

    private static void setDateText(ContentStore contentStore, TextView time, ContentItem item)
    {
        // Layouts without a time view are skipped.
        if (time == null) {
            return;
        }

        time.setText(
                TextFormatter.formatItemTimeRange(item, contentStore)
        );
    }

    private static boolean loadSessionIcon(Context context, BannerPageFragment page, ImageView iconView, ContentItem item)
    {
        boolean empty = false;

        if (iconView != null)
        {
            // The path comes from pickIconPath using the page's icon source, default icon and
            // break icon as its choices.
            String path = pickIconPath(
                    item, page.contentStore,
                    page.iconSource,
                    page.defaultIcon,
                    page.breakIcon
            );

            // Round icons are cropped to fill the view and passed through CircleTransform; square
            // icons load at their own size. Both use the blank schedule placeholder.
            RequestCreator request = page.roundIcons ?
                    Picasso.with(context).load(ApiConfig.imageBaseUrl + path)
                            .transform(new CircleTransform())
                            .placeholder(R.drawable.blank_schedule)
                            .fit().centerCrop() :
                    Picasso.with(context).load(ApiConfig.imageBaseUrl + path)
                            .placeholder(R.drawable.blank_schedule);

            request.into(iconView);

            // The request is started before this flag is worked out, so an empty path still issues
            // a load of the base URL alone. The caller then puts a local drawable in the view.
            empty = path == null || path.length() == 0;
        }

        return(empty);
    }

    /**
     * Returns 0 when the speaker view is missing or page.showSpeaker is off, without reading the
     * link. Otherwise it returns the item's link under 26, and bindSessionCell shows or hides the
     * speaker row by that value.
     */
    private static int bindSpeakerName(BannerPageFragment page, TextView speaker, ContentItem item) {
        if (speaker == null || !page.showSpeaker) return(0);

        int featureSpeakerId = page.contentStore.getItemLinkedId(item, 26);

        // The name is written only for a non-zero link, so a reused view keeps its old text until
        // bindSessionCell hides the row.
        if (featureSpeakerId != 0)
        {
            speaker.setText(
                    page.contentStore.getString(26, featureSpeakerId, 1)
            );
        }

        return(featureSpeakerId);
    }
}
