/*
 * Shows the preference screen built from R.xml.preferences, and Android's preference framework
 * saves its edits to the app's default shared preferences.
 */
package ar.com.mitero.sinergiass.botado;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the server root ("servicerelativepath") that Settings.getServerRootPath() reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
