/*
 * An image view for picking a photo in a feedback form. It shows a placeholder drawable until an
 * image is chosen. A completed tap asks the FileUtils launcher to start image selection, and
 * setSelectedImage then stores the chosen Uri and shows a scaled copy. As a FeedbackInput, it
 * reports data by whether a Uri is set, and it gives the image out only through getUri.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import au.com.welvavan.evie.Models.BitmapUtils;
import au.com.welvavan.evie.Models.FeedbackInput;
import au.com.welvavan.evie.Models.Logger;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.thinkbusinessevents.aiec2018.R;

public class FeedbackImage extends ImageView implements FeedbackInput
{

  private Uri imageUri;
  /**
   * Set by the owner through setImageSelectionLauncher. Without it, taps do nothing.
   */
  private FileUtils launcher;
  public ContentItem option;

  public FeedbackImage(Context context)
  {
    super(context);
    showPlaceholder();
  }

  public FeedbackImage(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    showPlaceholder();
  }

  public FeedbackImage(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    showPlaceholder();
  }

  private void showPlaceholder()
  {
    setImageResource(R.drawable.feedback_select_image);
  }

  private void launchSelection()
  {
    if (launcher != null) {
      launcher.launchImageSelection(this);
    }
  }

  @Override
  public boolean hasData()
  {
    return (imageUri != null);
  }

  @Override
  public void clearData()
  {
    imageUri = null;
    showPlaceholder();
  }

  @Override
  public String getData()
  {
    // Always null; callers read the chosen image from getUri instead.
    return null;
  }

  public Uri getUri()
  {
    return imageUri;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Claims the down event so the matching up arrives, and the up opens selection.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      return true;
    } else {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        launchSelection();
        return true;
      }
    }
    return super.onTouchEvent(event);
  }

  public void setImageSelectionLauncher(FileUtils launcher)
  {
    this.launcher = launcher;
  }

  public void setSelectedImage(final Uri uri)
  {
    try {
      // The Uri is stored before loading, so hasData reports true even if decoding fails and the
      // previous image stays on screen.
      imageUri = uri;
      // Decoded at about 150 dp square to limit memory use. A load failure shows a toast instead
      // of propagating.
      final int imageSize = au.com.welvavan.evie.Models.AppUtils.dpToPx(150, this.getContext());

      try {
        setImageBitmap(BitmapUtils.loadScaledBitmap(getContext(), uri, imageSize, imageSize, 0));
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(getContext(), "Phone has ran out of memory and cannot show the image", Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
      Logger.error("FeedbackImage: " + e.getMessage());
    }
  }
}
