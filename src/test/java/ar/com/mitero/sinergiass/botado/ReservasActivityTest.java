/*
 * Covers ReservasActivity, the list of the day's active reservations. The tests exercise loading
 * from the server, opening a row in BotadoActivity, moving to another day, and filtering by shed
 * and by search text. They also cover redrawing after recreation and launching a boat by scanning
 * its code. The static helpers loadedList, boat and search are shared with the other screen tests.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import ar.com.mitero.sinergiass.botado.helpers.DateFormater;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class ReservasActivityTest extends AppTest {

    /**
     * Waits until the list holds exactly that many rows and the shed spinner has its adapter, so
     * both loads are known to have ended. It fails once AppTest.waitFor runs out of tries.
     */
    static ListView loadedList(Activity activity, int rows) {
        ListView list = activity.findViewById(R.id.list_reservas);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && ((Spinner) activity.findViewById(R.id.shed_reservas)).getAdapter() != null);
        return list;
    }

    static String boat(ListView list, int position) {
        return text(row(list, position), R.id.row_item_reservas_embarcacion);
    }

    @Test
    public void listShowsTheDaysActiveLaunchesAndOpensOne() {
        ReservasActivity activity = Robolectric.buildActivity(ReservasActivity.class).setup().get();
        ListView list = loadedList(activity, 4);
        assertEquals("Albatros", boat(list, 0));
        assertEquals("09:00", text(row(list, 0), R.id.row_item_reservas_fecha));
        assertEquals("Gaviota", boat(list, 3));
        Spinner sheds = activity.findViewById(R.id.shed_reservas);
        // Position 0 carries id 0, the id ShedAdapter gives its all-sheds entry, and three more
        // entries follow it.
        assertEquals(4, sheds.getCount());
        assertEquals(0, sheds.getItemIdAtPosition(0));

        list.performItemClick(row(list, 1), 1, list.getItemIdAtPosition(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BotadoActivity.class.getName(), opened.getComponent().getClassName());
        // The row's reservation id travels as ID_RESERVA_EXTRA; the second row is reservation 102.
        assertEquals(102, opened.getIntExtra(BotadoActivity.ID_RESERVA_EXTRA, 0));

        // Picking tomorrow in the date dialog reloads the list for that day. It shows one
        // reservation at 10:00, and the date field shows the day in the short format.
        activity.findViewById(R.id.date_reserva).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loadedList(activity, 1);
        assertEquals("10:00", text(row(list, 0), R.id.row_item_reservas_fecha));
        assertEquals(DateFormater.shortFormat.format(tomorrow.getTime()),
                text(activity.findViewById(android.R.id.content), R.id.date_reserva));
    }

    @Test
    public void shedAndSearchFilterTheCachedRows() {
        ReservasActivity activity = Robolectric.buildActivity(ReservasActivity.class).setup().get();
        ListView list = loadedList(activity, 4);
        Spinner sheds = activity.findViewById(R.id.shed_reservas);
        // Selecting position 2 narrows the four rows to one shed's single reservation, Delfin, and
        // position 0 brings all four back.
        sheds.setSelection(2);
        loadedList(activity, 1);
        assertEquals("Delfin", boat(list, 0));
        sheds.setSelection(0);
        loadedList(activity, 4);

        SearchView search = search(activity);
        // Matching ignores case, since the lower-case queries yamaha and rey-22 and the upper-case
        // GAV all find rows. rey-22 matches part of Brisa's hyphenated registration.
        search.setQuery("yamaha", false);
        loadedList(activity, 2);
        assertEquals("Albatros", boat(list, 0));
        assertEquals("Delfin", boat(list, 1));
        search.setQuery("rey-22", false);
        loadedList(activity, 1);
        assertEquals("Brisa", boat(list, 0));
        search.setQuery("GAV", false);
        loadedList(activity, 1);
        assertEquals("Gaviota", boat(list, 0));
    }

    static SearchView search(Activity activity) {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
    }

    @Test
    public void searchBeforeAnyListHasLoadedFiltersNothing() {
        // With the server stopped, the load ends in an error snackbar. A later search must still
        // leave the list without an adapter, since no rows ever arrived.
        stopServer();
        ReservasActivity activity = Robolectric.buildActivity(ReservasActivity.class).setup().get();
        waitFor(() -> String.valueOf(snackbar(activity)).startsWith("Error al buscar"));
        search(activity).setQuery("yamaha", false);
        assertNull(((ListView) activity.findViewById(R.id.list_reservas)).getAdapter());
    }

    @Test
    public void aRecreatedScreenDrawsItsOwnRows() {
        // After recreate, rows must be inflated with the new activity as their context, not the
        // destroyed one. assertSame compares the first row's context with the recreated activity.
        ActivityController<ReservasActivity> controller = Robolectric.buildActivity(ReservasActivity.class).setup();
        row(loadedList(controller.get(), 4), 0);
        controller.recreate();
        assertSame(controller.get(), row(loadedList(controller.get(), 4), 0).getContext());
    }

    @Test
    public void scannedBoatIsLaunchedAndTheScannerOpensAgain() {
        // installScanner makes the scan intent resolvable, so the screen can start the scanner
        // again after a launch.
        installScanner();
        ReservasActivity activity = Robolectric.buildActivity(ReservasActivity.class).setup().get();
        ListView list = loadedList(activity, 4);
        // A code found in the list is launched at once, and afterwards the scanner intent is
        // started again for the next boat.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("5011"));
        waitForSnackbar(activity, "Botado existoso");
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getAction().equals("com.google.zxing.client.android.SCAN");
        });

        // The refresh drops the launched boat, so Brisa becomes the first of three rows.
        activity.findViewById(R.id.fab).performClick();
        loadedList(activity, 3);
        assertEquals("Brisa", boat(list, 0));
    }

    @Test
    public void scanOfANonNumericCodeOrAnUnknownBoatSendsNothing() {
        ReservasActivity activity = Robolectric.buildActivity(ReservasActivity.class).setup().get();
        loadedList(activity, 4);
        // Non-numeric and cancelled scans give the barcode error. Numeric codes with no matching
        // reservation, 4242 and 0, give the not-found message. None of them starts an activity.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("ABC-12"));
        waitForSnackbar(activity, "ERROR leyendo codigo de barras");
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("4242"));
        waitForSnackbar(activity, "No se encontraron Reservas para la embarcación.");
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        waitForSnackbar(activity, "ERROR leyendo codigo de barras");
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("0"));
        waitForSnackbar(activity, "No se encontraron Reservas para la embarcación.");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
