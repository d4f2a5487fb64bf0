package au.com.welvavan.evie.Views;

import android.view.View;

/**
 * Turns the shown image a quarter turn clockwise on each tap.
 */
class RotateClickListener implements View.OnClickListener
{
    final FullImageView activity;

    RotateClickListener(FullImageView activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.fullImage.setRotation((activity.fullImage.getRotation() + 90) % 360);
    }
}
