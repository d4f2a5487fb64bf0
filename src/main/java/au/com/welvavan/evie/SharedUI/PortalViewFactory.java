package au.com.welvavan.evie.SharedUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.AssetUtils;
import au.com.welvavan.evie.Models.screens.Screen;
import au.com.welvavan.evie.Models.screens.ScreenAction;

/**
 * Builds the start-up screen's portals, each filling the loader's root layout. Design keys read
 * here: "image" (an asset file name, for the image and list portals), "imageProjectId" (image
 * portal) and "tiles" ([{"ProjectId", "Name", "Icon"}], grid). Assets come from the build's asset
 * root once downloaded, else from the app's own assets.
 */
public class PortalViewFactory {

    /**
     * The three buttons over the splash: all apps, QR and enter code. design may be null.
     */
    public static View createDefaultPortal(Context context, View.OnClickListener listener, JSONObject design, boolean isTablet) {
        View view = LayoutInflater.from(context).inflate(R.layout.portal_default, null);
        ((LinearLayout) view.findViewById(R.id.portal_buttons)).setOrientation(isTablet ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        view.findViewById(R.id.loader_button_all).setOnClickListener(listener);
        view.findViewById(R.id.loader_button_qr).setOnClickListener(listener);
        view.findViewById(R.id.loader_button_code).setOnClickListener(listener);
        // No side margins here: the image portal's image fills a tablet too.
        return fill(context, view, false);
    }

    /**
     * The default portal over the design's image. With imageProjectId the image is tagged with
     * it, so a tap on it opens that project. Throws without an image.
     */
    public static View createImagePortal(Context context, View.OnClickListener listener, JSONObject design, boolean isTablet) throws JSONException {
        View view = createDefaultPortal(context, listener, design, isTablet);
        ImageView image = view.findViewById(R.id.portal_image);
        image.setImageBitmap(loadAsset(context, design.getString("image")));
        image.setVisibility(View.VISIBLE);
        if (design.has("imageProjectId")) {
            image.setTag(design.getString("imageProjectId"));
            image.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * A searchable list; the loader fills it. The header shows the design's image when it has one.
     */
    public static View createListPortal(Context context, JSONObject design, boolean isTablet) {
        View view = LayoutInflater.from(context).inflate(R.layout.portal_list, null);
        ImageView image = view.findViewById(R.id.portal_list_image);
        Bitmap bitmap = design.has("image") ? loadAsset(context, design.optString("image")) : null;
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setVisibility(View.GONE);
        }
        return fill(context, view, isTablet);
    }

    /**
     * Tiles from the design's "tiles", two a row on phones and four on tablets. Each is tagged
     * with its ProjectId for listener. Throws without tiles.
     */
    public static View createGridPortal(Context context, View.OnClickListener listener, JSONObject design, boolean isTablet) throws JSONException {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.portal_grid, null);
        LinearLayout rows = view.findViewById(R.id.portal_grid_rows);
        JSONArray tiles = design.getJSONArray("tiles");
        int columns = isTablet ? 4 : 2;
        LinearLayout row = null;

        for (int i = 0; i < tiles.length(); i++) {
            // The weight sum keeps a short last row at the same tile width.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(columns);
                rows.addView(row);
            }
            JSONObject data = tiles.getJSONObject(i);
            View tile = inflater.inflate(R.layout.portal_tile, row, false);
            ((TextView) tile.findViewById(R.id.portal_tile_name)).setText(data.optString("Name"));
            String icon = data.optString("Icon");
            if (!TextUtils.isEmpty(icon)) {
                Picasso.with(context).load(ApiConfig.iconBaseUrl + icon).placeholder(R.drawable.blank_thumbnail).into((ImageView) tile.findViewById(R.id.portal_tile_icon));
            }
            tile.setTag(data.getString("ProjectId"));
            tile.setOnClickListener(listener);
            row.addView(tile);
        }
        return fill(context, view, isTablet);
    }

    /**
     * The screen's title, then one view per action tagged with its ScreenAction: the action's
     * asset image when it can be read, else a button with its label.
     */
    public static View createScreenPortal(Context context, View.OnClickListener listener, Screen screen, boolean isTablet) {
        View view = LayoutInflater.from(context).inflate(R.layout.portal_screen, null);
        TextView title = view.findViewById(R.id.portal_screen_title);
        title.setText(screen.title);
        title.setVisibility(TextUtils.isEmpty(screen.title) ? View.GONE : View.VISIBLE);
        LinearLayout content = view.findViewById(R.id.portal_screen_content);

        for (ScreenAction action : screen.actions) {
            Bitmap bitmap = TextUtils.isEmpty(action.asset) ? null : loadAsset(context, action.asset);
            View item;
            if (bitmap != null) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                item = image;
            } else {
                Button button = new Button(context);
                button.setText(action.label);
                item = button;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = AppUtils.dpToPx(12, context);
            item.setTag(action);
            item.setOnClickListener(listener);
            content.addView(item, params);
        }
        return fill(context, view, isTablet);
    }

    /**
     * Full-size params for the root layout. Tablets get wide side margins.
     */
    private static View fill(Context context, View view, boolean isTablet) {
        int side = isTablet ? AppUtils.dpToPx(120, context) : 0;
        view.setPadding(view.getPaddingLeft() + side, view.getPaddingTop(), view.getPaddingRight() + side, view.getPaddingBottom());
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * A downloaded asset, else one bundled in the app, else null.
     */
    private static Bitmap loadAsset(Context context, String name) {
        if (AssetUtils.isDownloaded(name, context)) {
            return BitmapFactory.decodeFile(AssetUtils.getAssetFile(context, name).getPath());
        }
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
