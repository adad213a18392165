/*
 * Maps the chosen index to a stored language number and a locale code, shows the chosen name on
 * the activity, then asks the activity to switch language and closes the dialog.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.welrozo.flashalerts.ui.activities.MainActivity;

/**
 * Listens to a dialog that allows user to select app language.
 */
public class LanguageSelectListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String[] languages;

    public LanguageSelectListener(MainActivity activity, String[] languages) {
        this.activity = activity;
        this.languages = languages;
    }

    @Override
    public void onClick(DialogInterface dialog, int idx) {
        activity.languageText.setText(languages[idx]);
        String selectLang;
        // Index 0 stores 0 with "en", and 1 stores 1 with "pt". Any other index, such as 5, stores
        // 2 with "vi". The languages lookup above throws before this point if idx has no entry.
        if (idx == 0) {
            MainActivity.prefsManager.setLanguage(0);
            selectLang = "en";
        } else if (idx == 1) {
            MainActivity.prefsManager.setLanguage(1);
            selectLang = "pt";
        } else {
            MainActivity.prefsManager.setLanguage(2);
            selectLang = "vi";
        }
        activity.changeLanguage(selectLang);
        dialog.dismiss();
    }
}
