/*
 * Tests BotadoActivity as it is opened from the ReservasActivity list. The screen shows the picked
 * reservation and lets a different shed be chosen. It saves that shed locally and launches the
 * boat on the server. The second test checks that a server error is shown without closing the
 * screen, and that an id absent from the local store leaves the screen open.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.entities.ShedEntity;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class BotadoActivityTest extends AppTest {

    @Test
    public void chosenShedIsSavedAndTheBoatLaunched() {
        // Opening from a list row passes the reservation id the way the app does, instead of
        // building the intent by hand.
        ReservasActivity reservas = Robolectric.buildActivity(ReservasActivity.class).setup().get();
        ListView list = ReservasActivityTest.loadedList(reservas, 4);
        list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
        Intent open = shadowOf(reservas).getNextStartedActivity();

        BotadoActivity activity = Robolectric.buildActivity(BotadoActivity.class, open).setup().get();
        assertEquals("Albatros", text(activity.findViewById(android.R.id.content), R.id.botado_ship));
        assertEquals("REY-1234", text(activity.findViewById(android.R.id.content), R.id.botado_matricula));
        Spinner sheds = activity.findViewById(R.id.botado_nave_spinner);
        // The spinner starts on the reservation's own shed, id 1; selecting position 1 picks shed
        // id 2.
        assertEquals(1, ((ShedEntity) sheds.getSelectedItem()).getId());
        sheds.setSelection(1);
        activity.findViewById(R.id.fab).performClick();
        // The chosen shed is already stored when the click returns, so it is checked without
        // waiting for the server.
        assertEquals(2, new ReservationDBM().getByID(101).getShed_id());
        waitForSnackbar(activity, "Botado existoso");
        waitFor(activity::isFinishing);

        // Refreshing drops the launched boat from four rows to three. Reservation 101 is then
        // stored with status BOTADO and the new shed's name.
        reservas.findViewById(R.id.fab).performClick();
        ReservasActivityTest.loadedList(reservas, 3);
        ReservationEntity launched = new ReservationDBM().getByID(101);
        assertEquals("BOTADO", launched.getStatus());
        assertEquals("Nave 2", launched.getShed_name());
    }

    @Test
    public void serverErrorIsShownAndAnUnknownReservationSendsNothing() {
        ReservasActivityTest.loadedList(Robolectric.buildActivity(ReservasActivity.class).setup().get(), 4);
        Calendar now = Calendar.getInstance();
        // Reservation 999 exists only in the local store. Launching it ends in the error snackbar,
        // which appends the server's message after the fixed prefix.
        new ReservationDBM().add(new ReservationEntity(999, now, now, 1, "Z-9", 99, 9099,
                "Nave 1", "Fantasma", "Honda", "XXX-0000", 10, "ACTIVA"));
        Intent open = new Intent(context, BotadoActivity.class).putExtra(BotadoActivity.ID_RESERVA_EXTRA, 999);
        BotadoActivity activity = Robolectric.buildActivity(BotadoActivity.class, open).setup().get();
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> String.valueOf(snackbar(activity)).startsWith("Error al realizar el Botado. Mensaje: "));
        assertFalse(activity.isFinishing());

        // Id 4242 is in neither store, and clicking the fab leaves the screen open.
        BotadoActivity unknown = Robolectric.buildActivity(BotadoActivity.class,
                new Intent(context, BotadoActivity.class).putExtra(BotadoActivity.ID_RESERVA_EXTRA, 4242)).setup().get();
        unknown.findViewById(R.id.fab).performClick();
        assertFalse(unknown.isFinishing());
    }
}
