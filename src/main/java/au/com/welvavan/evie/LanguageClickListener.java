package au.com.welvavan.evie;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {

    final Loader loader;

    LanguageClickListener(Loader loader) {
        this.loader = loader;
    }

    /**
     * A language row is tagged with its code, "" for English.
     */
    @Override
    public void onClick(View v) {
        if (loader.animating) {
            return;
        }
        loader.selectLanguage((String) v.getTag());
    }
}
