package au.com.welvavan.evie.Core;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.ContentStore;

/**
 * Gives a centred text block its background once it has a height: the title colour (colour 11)
 * behind the white text, with corners of half the height. Runs once, then removes itself.
 */
class CenteredTextPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ContentBuilder builder;
    final LinearLayout layout;

    CenteredTextPreDrawListener(ContentBuilder builder, LinearLayout layout) {
        this.builder = builder;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ContentStore.getInstance(builder.context).getColor(11));
        shape.setCornerRadius(layout.getHeight() / 2f);
        layout.setBackgroundDrawable(shape);
        return true;
    }
}
