package au.com.welvavan.evie.Models.interactive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one ask-a-question row, found once when the row is inflated.
 */
public class AaqViewHolder {

    public View root;
    public TextView askerView;
    public TextView questionView;
    public TextView upvoteCountView;
    public ImageView profileIcon;
    public ImageView upvoteIcon;
    public LinearLayout upvoteLayout;
}
