/*
 * A text field that summarises the choices made in a multi-select dialog and serves them as
 * feedback input. A tap opens a MultiSelectDialog over options with the current selected indices
 * and the free other text. Its callback writes them back through setSelectedModules and
 * setOtherText, and each of those redraws the summary with updateText. getData encodes the choices
 * as option ids joined by commas, followed by the other text after a pipe. options and option must
 * be set before any tap or selection.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.FeedbackInput;
import au.com.welvavan.evie.Models.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMultiSelect extends TextView implements FeedbackInput
{

  /**
   * The items the indices refer to, set through setOptions.
   */
  private ArrayList<ContentItem> options;
  /**
   * Positions in options, not ids.
   */
  private List<Integer> selectedIndices = new ArrayList<Integer>();
  /**
   * The item whose content texts supply the dialog heading and button labels.
   */
  public ContentItem option;
  /**
   * Free text entered as an other answer; null means none.
   */
  private String otherText;

  public FeedbackMultiSelect(Context context)
  {
    super(context);
    updateText();
    setFocusable(true);
  }

  public FeedbackMultiSelect(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    updateText();
    setFocusable(true);
  }

  public FeedbackMultiSelect(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    updateText();
    setFocusable(true);
  }

  private void updateText()
  {
    // Skipped in the layout editor, which leaves the text unchanged.
    if (this.isInEditMode()) {
      return;
    }

    // Grey for the empty state. Any selection switches to colour 11 from the settings.
    int colour = 0xFF95969A;
    if (selectedIndices.size() > 0 || (otherText != null)) {
      StringBuilder combinedList = new StringBuilder();

      // A single choice with no other text shows its label in full.
      if (selectedIndices.size() == 1 && otherText == null) {
        ContentItem selectedItem = options.get(selectedIndices.get(0));
        String label = AppSettings.getInstance(getContext())
            .getContentText(selectedItem.getType(), selectedItem.getId(), 1);
        combinedList.append(label);
      } else {
        // Reached with several choices, or with choices plus other text. Only other text on its
        // own goes to the else branch.
        if (selectedIndices.size() != 0 || otherText == null) {
          List<String> moduleLabels = new ArrayList<String>();
          for (Integer index : selectedIndices) {
            ContentItem selectedItem = options.get(index);
            String label = AppSettings.getInstance(getContext())
                .getContentText(selectedItem.getType(), selectedItem.getId(), 1);
            // A label of 12 or more characters keeps its first 12 plus an ellipsis, so
            // 'Professional Development' shows as 'Professional…'.
            if (label.length() >= 12) {
              label = label.substring(0, 12) + "\u2026";
            }
            moduleLabels.add(label);
          }

          if (otherText != null) {
            // Other text is cut only when it is longer than 12 characters.
            String other = otherText.length() < 12 ? otherText : otherText.substring(0, 12) + "\u2026";
            moduleLabels.add(other);
          }

          for (String label : moduleLabels) {
            if (combinedList.length() > 0) {
              combinedList.append(", ");
            }
            combinedList.append(label);
          }
        } else {
          // Other text on its own is shown uncut.
          combinedList.append(otherText);
        }
      }

      setText(combinedList.toString());
      colour = AppSettings.getInstance(getContext()).getColour(11);
    } else {
      // With nothing chosen, shows string 52 from the settings in grey.
      setText(AppSettings.getInstance(getContext()).getString(52));
    }
    setTextColor(colour);
  }

  private void showPicker()
  {
    AppSettings settings = AppSettings.getInstance(getContext());
    // The dialog gets the current selection list and a callback bound to this view.
    MultiSelectDialog popup = new MultiSelectDialog(getContext(), options, selectedIndices, new MultiSelectCallback(this));
    // The heading and button labels come from content texts 4, 5 and 6 of option, so option must
    // be set.
    popup.setHeading(settings.getContentHeading(option.getType(), option.getId(), 4));
    popup.setButtonLabels(settings.getContentLabel(option.getType(), option.getId(), 5), settings.getContentLabel(option.getType(), option.getId(), 6));
    if (otherText != null) {
      popup.setOtherText(otherText);
    }
    popup.show();
  }

  final void setOtherText(String text)
  {
    otherText = text;
    updateText();
  }

  final void setSelectedModules(List<Integer> indexes)
  {
    // Null empties the current list. Otherwise the given list replaces it and is kept by
    // reference, not copied.
    if (indexes == null) {
      selectedIndices.clear();
    } else {
      selectedIndices = indexes;
    }
    updateText();
  }

  @Override
  public boolean hasData()
  {
    // Empty other text counts as no data.
    return (otherText != null && otherText.length() > 0) || selectedIndices.size() > 0;
  }

  @Override
  public void clearData()
  {
    setOtherText(null);
    setSelectedModules(null);
  }

  @Override
  public String getData()
  {
    // Example: choosing the items with ids 4 and 9 plus the other text 'Tea' gives '4,9|Tea'.
    // Other text alone gives '|Tea', and nothing chosen gives an empty string.
    StringBuilder result = new StringBuilder();

    for (int i : selectedIndices) {
      if (result.length() > 0) {
        result.append(",");
      }

      result.append(Integer.toString(options.get(i).getId()));
    }

    if (otherText != null && otherText.length() > 0) {
      result.append("|");
      result.append(otherText);
    }

    return result.toString();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Claims the down event so the matching up arrives and opens the picker.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      return true;
    } else {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        showPicker();
        return true;
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Stored by reference. Indices already selected must stay valid for the new list.
   */
  public void setOptions(ArrayList<ContentItem> options)
  {
    this.options = options;
  }
}
