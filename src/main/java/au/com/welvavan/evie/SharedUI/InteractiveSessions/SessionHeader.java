/*
 * Header view for a standalone interactive session, inflated from a layout and implementing
 * ParallaxHeader. The constructor does all the setup: the background takes app colour 8, the title
 * and subtitle text take colour 9, and the blur image gets an aspect ratio of 0.5625. No parallax
 * is applied: the offset is always reported as 0, and setting it does nothing.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Views.ParallaxHeader;
import au.com.thinkbusinessevents.aiec2018.R;

public class SessionHeader implements ParallaxHeader {

    private TextView titleView;
    private TextView subtitleView;
    private RelativeLayout root;

    public SessionHeader(Context context, RelativeLayout.LayoutParams layoutParams) {

        AppSettings appSettings = AppSettings.getInstance(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the layout params supplied by the caller are set explicitly
        // on the next lines.
        root = (RelativeLayout)inflater.inflate(R.layout.interactive_standalone_header, null);
        root.setBackgroundColor(appSettings.getColour(8));
        root.setLayoutParams(layoutParams);

        ScalableImageView blur = root.findViewById(R.id.sh_blur);
        blur.aspectRatio = 0.5625F;

        titleView = root.findViewById(R.id.sh_title);
        subtitleView = root.findViewById(R.id.sh_subtitle);

        titleView.setTextColor(appSettings.getColour(9));
        subtitleView.setTextColor(appSettings.getColour(9));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public int getParallaxOffset() {
        return 0;
    }

    @Override
    public void setParallaxOffset(int parallaxOffset) {

    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public int getHeight() {
        // Reports the laid-out height, which is 0 until the view has been through layout.
        return root.getHeight();
    }
}
