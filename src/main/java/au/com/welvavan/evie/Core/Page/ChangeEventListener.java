package au.com.welvavan.evie.Core.Page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import au.com.welvavan.evie.Loader;

class ChangeEventListener implements View.OnClickListener {

    final PageFragment page;

    ChangeEventListener(PageFragment page) {
        this.page = page;
    }

    /**
     * Leaves the event: Loader shows the events to choose from, and the main screen closes.
     */
    @Override
    public void onClick(View v) {
        Activity activity = page.getActivity();
        activity.startActivity(new Intent(activity, Loader.class).putExtra("KEY_SELECT_PROJECT", true));
        activity.finish();
    }
}
