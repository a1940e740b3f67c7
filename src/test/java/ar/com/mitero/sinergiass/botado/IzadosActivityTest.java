/*
 * Checks IzadosActivity, which lists launched boats. It shows two rows, and a row opens
 * IzadoActivity, whose fab hoists the boat. A scanned boat code hoists directly from the list.
 * Each hoist removes one row on the next refresh.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IzadosActivityTest extends AppTest {

    @Test
    public void launchedBoatsAreListedAndHoisted() {
        IzadosActivity activity = Robolectric.buildActivity(IzadosActivity.class).setup().get();
        ListView list = ReservasActivityTest.loadedList(activity, 2);
        assertEquals("Caracola", ReservasActivityTest.boat(list, 0));
        // The row shows only the reservation's time of day, as hours and minutes.
        assertEquals("16:00", text(row(list, 0), R.id.row_item_reservas_fecha));

        list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(IzadoActivity.class.getName(), open.getComponent().getClassName());
        IzadoActivity izado = Robolectric.buildActivity(IzadoActivity.class, open).setup().get();
        izado.findViewById(R.id.fab).performClick();
        waitForSnackbar(izado, "Izado existoso");
        waitFor(izado::isFinishing);

        activity.findViewById(R.id.fab).performClick();
        ReservasActivityTest.loadedList(activity, 1);
        // A scan hoists without opening IzadoActivity; the following fab refresh leaves the list
        // empty.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("5015"));
        waitForSnackbar(activity, "Izado existoso");
        activity.findViewById(R.id.fab).performClick();
        ReservasActivityTest.loadedList(activity, 0);
    }
}
