/*
 * Builds a row view for a content item by choosing one of two layouts from the templateDetail
 * code. Title, subtitle and image are filled from AppSettings lookups keyed by the item's template
 * and module ids. Codes 100 and 102 get a title, subtitle and thumbnail row. Seven other codes get
 * a large picture row whose title is re-anchored depending on whether the subtitle is empty. Any
 * other code returns null, so callers must handle a missing view. Images load asynchronously
 * through Picasso from AppContext.imageBaseUrl, and a bundled drawable is shown first.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppContext;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.thinkbusinessevents.aiec2018.R;

/**
 * Create standard views for list items
 */
public class ListItemViews {

    /**
     * Create a view for the specified content item
     */
    public static View createListItemView(Context context, LayoutInflater inflater, ContentItem item, int templateDetail) {
        View itemView;
        // Fetched once and reused for every text and image lookup in both layouts.
        AppSettings appSettings = AppSettings.getInstance(context);

        // find the correct layout type
        switch (templateDetail) {
            case 100:
            case 102:
                // Title and thumbnail list
                itemView = inflater.inflate(R.layout.list_t2l, null, false);

                // set the title
                TextView tv = itemView.findViewById(R.id.list_title);
                // The last argument picks the content slot: the title reads slot 1 and the
                // subtitle reads slot 2, in both layouts.
                tv.setText(appSettings.getContentText(item.getTemplateId(), item.getModuleId(), 1));

                // set the subtitle
                tv = (TextView)itemView.findViewById(R.id.list_subtitle);
                tv.setText(appSettings.getContentText(item.getTemplateId(), item.getModuleId(), 2));

                // get the thumbnail if it is available
                String thumbnail = appSettings.getContentImage(item.getTemplateId(), item.getModuleId(), 1);
                ImageView iv = itemView.findViewById(R.id.list_image);
                // The blank thumbnail is set before any load, so the row shows it when no image
                // name exists and while Picasso is still fetching.
                iv.setImageResource(R.drawable.blank_thumbnail);

                // load the thumbnail into the image view
                if (thumbnail != null && thumbnail.length() > 0) {
                    // Thumbnails add a "t_" prefix to the stored name, so "a.jpg" loads
                    // imageBaseUrl + "t_a.jpg". The picture layout below uses the name without the
                    // prefix.
                    com.squareup.picasso.Picasso.with(context).load(AppContext.imageBaseUrl + "t_" + thumbnail).into(iv);
                }
                break;

            case 103:
            case 104:
            case 200:
            case 203:
            case 207:
            case 250:
            case 251:
                // Picture list
                itemView = inflater.inflate(R.layout.list_large_image, null, false);

                // set the title
                tv = (TextView)itemView.findViewById(R.id.list_title);
                tv.setText(appSettings.getContentText(item.getTemplateId(), item.getModuleId(), 1));

                // set the subtitle
                tv = (TextView)itemView.findViewById(R.id.list_subtitle);
                tv.setText(appSettings.getContentText(item.getTemplateId(), item.getModuleId(), 2));
                // Both branches set both RelativeLayout rules explicitly, so the title's placement
                // does not depend on what the layout XML declared.
                if (tv.getText().length() == 0) {
                    // no subtitle content so hide
                    tv.setVisibility(View.GONE);
                    // Passing 0 as the anchor removes the ABOVE rule, and the title is then pinned
                    // to the parent's bottom in place of the hidden subtitle.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemView.findViewById(R.id.list_title).getLayoutParams();
                    params.addRule(RelativeLayout.ABOVE, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Reassigning the params asks the view to lay out again with the changed
                    // rules.
                    itemView.findViewById(R.id.list_title).setLayoutParams(params);
                }
                else {
                    // show and layout
                    tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemView.findViewById(R.id.list_title).getLayoutParams();
                    params.addRule(RelativeLayout.ABOVE, tv.getId());
                    // Clears the bottom pin so that only the ABOVE rule positions the title over
                    // the visible subtitle.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    itemView.findViewById(R.id.list_title).setLayoutParams(params);
                }

                // get the image if it is available
                String image = appSettings.getContentImage(item.getTemplateId(), item.getModuleId(), 1);
                ScalableImageView siv = itemView.findViewById(R.id.list_image);
                siv.setImageResource(R.drawable.header_generic);
                // Code 251 gets a scaleRatio of 0.55, and every other picture-list code gets 0.35.
                siv.scaleRatio = templateDetail == 251 ? 0.55f : 0.35f;

                if (image != null && image.length() > 0) {
                    // The placeholder keeps header_generic visible until the remote image arrives.
                    com.squareup.picasso.Picasso.with(context).load(AppContext.imageBaseUrl + image).placeholder(R.drawable.header_generic).into(siv);
                }
                break;

            // Unknown codes build no view at all.
            default:
                // unsupported template
                return null;
        }

        return itemView;
    }

}
