/*
 * A text field that serves its text through the FeedbackInput interface. It has data when its text
 * is not empty, clearing empties it, and the data is the text as a String.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import au.com.welvavan.evie.Models.FeedbackInput;

public class FeedbackEditText extends EditText implements FeedbackInput
{
  public FeedbackEditText(Context context)
  {
    super(context);
  }

  public FeedbackEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public FeedbackEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean hasData()
  {
    return (getText().length() > 0);
  }

  @Override
  public void clearData()
  {
    setText("");
  }

  @Override
  public String getData()
  {
    return getText().toString();
  }
}
