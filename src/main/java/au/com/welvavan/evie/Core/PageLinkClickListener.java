/*
 * Turns a numeric link type and a comma-separated argument string into an action when a view is
 * clicked. Each type is dispatched to IntentHelper or to the hosting PageHost. The type and
 * arguments are fixed at construction and parsed only on click, so bad arguments show up at click
 * time. Any exception during dispatch, including one for an unknown type, is caught and shown as a
 * short "Unable to load page" toast.
 */
package au.com.welvavan.evie.Core;

import android.view.View;
import android.widget.Toast;

import au.com.welvavan.evie.Core.host.PageHost;
import au.com.welvavan.evie.Models.IntentHelper;
import au.com.welvavan.evie.Models.content.ContentItem;

/**
 * Click listener that runs a page link action
 */
public class PageLinkClickListener implements View.OnClickListener {

    /**
     * Supplies the activity, container, page level, template id and current item that the actions
     * below use.
     */
    private PageHost page;
    /**
     * Selects the branch in onClick. Values 1 to 12 are handled, and anything else ends in the
     * error toast.
     */
    private int actionType;
    /**
     * Kept raw and split on commas only by the actions that need several values.
     */
    private String actionArgs;

    /**
     * Create a new link
     * @param hostingPage Content hosting page
     * @param linkType Link type
     * @param linkArgs Link parameters
     */
    public PageLinkClickListener(PageHost hostingPage, int linkType, String linkArgs) {
        // setup class
        page = hostingPage;
        actionType = linkType;
        actionArgs = linkArgs;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (actionType) {
                case 1:
                    // general link
                    IntentHelper.openLink(page.getActivity(), actionArgs);
                    break;
                case 2:
                    // Passes an empty string as the second argument and a level one above the host
                    // page's level.
                    IntentHelper.openAttachment(page.getContainer(), "", actionArgs, page.pageLevel + 1);
                    break;
                case 3:
                    // content item
                    String[] targetAddress = actionArgs.split(",");
                    // For "12,34" this calls openContent(12, 34, ...) with a ContentItem built
                    // from the current page's module and template ids. A missing second value or a
                    // non-numeric one throws, and the catch below turns that into the toast.
                    page.openContent(Integer.parseInt(targetAddress[0]), Integer.parseInt(targetAddress[1]), new ContentItem(page.pageItem.moduleId, page.templateId));
                    break;
                case 4:
                    // web link
                    IntentHelper.openWebLink(page.getActivity(), actionArgs);
                    break;
                case 5:
                    IntentHelper.sendEmail(page.getActivity(), actionArgs);
                    break;
                case 6:
                    // show specific location
                    String[] posArray = actionArgs.split(",");
                    // Needs at least two values; the third argument is always an empty string.
                    IntentHelper.showLocation(page.getActivity(), posArray[0], posArray[1], "");
                    break;
                case 7:
                    // show specific map location
                    String[] mapPosArray = actionArgs.split(",");
                    IntentHelper.showMap(page.getActivity(), mapPosArray[0], mapPosArray[1]);
                    break;
                case 8:
                    // show specific map route
                    String[] routPosArray = actionArgs.split(",");
                    // Needs four values, passed in the order they appear.
                    IntentHelper.showRouteBetween(page.getActivity(), routPosArray[0], routPosArray[1], routPosArray[2], routPosArray[3]);
                    break;
                case 9:
                    String[] dataArray = actionArgs.split(",");
                    // The first value must parse as an int; the second is passed as text with a
                    // null final argument.
                    IntentHelper.handleAction(page.getContainer(), page.pageLevel + 1, Integer.parseInt(dataArray[0]), dataArray[1], null);
                    break;
                case 10:
                    // show map position or route
                    String[] dataArray2 = actionArgs.split(",");
                    // Only two or four values act. Any other count falls through with no action
                    // and no toast.
                    if (dataArray2.length == 2) {
                        // just showing a position
                        IntentHelper.showMapAt(page.getActivity(), dataArray2[0], dataArray2[1]);
                    } else if (dataArray2.length == 4) {
                        // showing route
                        IntentHelper.showRoute(page.getActivity(), dataArray2[0], dataArray2[1], dataArray2[2], dataArray2[3], true, false);
                    }
                    break;
                case 11:
                    // show map position with backup
                    String[] mapPosArray2 = actionArgs.split(",");
                    IntentHelper.showMapWithBackup(page.getActivity(), mapPosArray2[0], mapPosArray2[1]);
                    break;
                case 12:
                    String[] floorplanPosArgs = actionArgs.split(",");
                    // Any count other than exactly four is ignored silently rather than reported.
                    if (floorplanPosArgs.length != 4) { break; }
                    IntentHelper.showHereMap(page.getActivity(), floorplanPosArgs[0], floorplanPosArgs[1], floorplanPosArgs[2], floorplanPosArgs[3]);
                    break;
                default:
                    // unknown action type
                    throw new Exception();
            }
        }
        catch (Exception ex) {
            // Uses the host page's activity as the toast context.
            Toast.makeText(page.getActivity(), "Unable to load page", Toast.LENGTH_SHORT).show();
        }
    }
}
