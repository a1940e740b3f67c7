/*
 * Drives BajadaMantenimientoActivity by handing scanner results straight to onActivityResult, with
 * no scanner app involved. A numeric code loads the boat's reservation from the server and stores
 * it locally. The fab then sends the boat to maintenance, and the screen closes. A cancelled or
 * non-numeric scan shows the barcode error and keeps the screen open, while a code with no
 * reservation closes it.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BajadaMantenimientoActivityTest extends AppTest {

    @Test
    public void scannedBoatIsLoadedAndSentToMaintenance() {
        BajadaMantenimientoActivity activity = Robolectric.buildActivity(BajadaMantenimientoActivity.class).setup().get();
        // The scanned text goes in as the SCAN_RESULT extra that IntentIntegrator reads back.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("11"));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> text(content, R.id.botado_ship).equals("Albatros"));
        assertEquals("A-01", text(content, R.id.botado_cama));
        // The loaded reservation is also written to the local store, not only shown.
        assertEquals("Albatros", new ReservationDBM().getByID(101).getShip_name());
        // No shed is chosen on this screen, so its shed spinner stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.botado_nave_spinner).getVisibility());
        activity.findViewById(R.id.fab).performClick();
        waitForSnackbar(activity, "Bajada por Mantenimiento existoso");
        waitFor(activity::isFinishing);
    }

    @Test
    public void cancelledOrUnreadableScanShowsAnErrorAndAnUnknownBoatCloses() {
        BajadaMantenimientoActivity activity = Robolectric.buildActivity(BajadaMantenimientoActivity.class).setup().get();
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        waitForSnackbar(activity, "ERROR leyendo codigo de barras");
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("ABC-12"));
        waitForSnackbar(activity, "ERROR leyendo codigo de barras");
        // An unreadable code leaves the screen open for another scan, unlike the unknown boat
        // below.
        assertFalse(activity.isFinishing());
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned("99"));
        waitFor(activity::isFinishing);
    }
}
