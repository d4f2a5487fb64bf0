/*
 * A dialog button listener that opens the dialler with the stored number, whichever dialog or
 * button fires it.
 */
package au.com.welvavan.evie.Models;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final String number;

    CallClickListener(Activity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    /**
     * Opens the dialler with the number; the user places the call.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills in the dialler and places no call, so no call permission is
        // needed; the number goes after "tel:" as given.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
