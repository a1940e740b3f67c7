/*
 * Checks the Settings helper. The server root typed in SettingsActivity is what Settings reads and
 * where ReservasActivity's next load goes. A login counts only on the day it was made and only
 * until logout.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import ar.com.mitero.sinergiass.botado.helpers.DateFormater;
import ar.com.mitero.sinergiass.botado.helpers.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SettingsTest extends AppTest {

    @Test
    public void serverAddressSetInSettingsIsWhereRequestsGo() {
        // The preference is first set to a different root, so rows arriving later prove that the
        // typed value is used.
        String stub = serverRoot;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("servicerelativepath", "http://127.0.0.1:9/SisenRest/").commit();
        ReservasActivity reservas = Robolectric.buildActivity(ReservasActivity.class).setup().get();
        shadowOf(reservas).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(reservas).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        ListView preferences = settings.findViewById(android.R.id.list);
        // Clicking the first preference opens its edit dialog, and its positive button saves the
        // typed root.
        preferences.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(stub);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until Settings.getServerRootPath returns the typed root.
        waitFor(() -> stub.equals(Settings.getInstance().getServerRootPath()));

        // The fab reloads the list; any rows that arrive show the request reached the typed
        // server.
        reservas.findViewById(R.id.fab).performClick();
        ListView list = reservas.findViewById(R.id.list_reservas);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    @Test
    public void loginIsValidOnlyOnTheDayItWasMadeAndUntilLogout() {
        // initialize binds Settings to this context, after AppTest has cleared any earlier
        // instance.
        Settings.initialize(context);
        Settings settings = Settings.getInstance();
        assertFalse(settings.isLoggedIn());
        settings.setUsernameToken("marinero", "t0k3n");
        assertTrue(settings.isLoggedIn());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Rewriting lastlogin to yesterday in the full database format makes the same token count
        // as not logged in.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("lastlogin", DateFormater.dbFullFormat.format(yesterday.getTime())).commit();
        assertFalse(settings.isLoggedIn());

        // A fresh login followed by logout no longer counts as logged in.
        settings.setUsernameToken("marinero", "t0k3n");
        settings.logout();
        assertFalse(settings.isLoggedIn());
    }
}
