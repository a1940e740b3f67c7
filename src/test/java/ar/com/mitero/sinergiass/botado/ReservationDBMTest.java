/*
 * Checks that a ReservationDBM built with a context, before any other store opens the database,
 * saves a reservation. get with shed id 0, null and an empty string then returns it at index 0.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;

import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;

import org.junit.Test;

import java.util.Calendar;

public class ReservationDBMTest extends AppTest {

    @Test
    public void storeOpenedFirstWithAContextReturnsEveryReservationWhenNothingFilters() {
        ReservationDBM store = new ReservationDBM(context);
        Calendar now = Calendar.getInstance();
        store.add(new ReservationEntity(999, now, now, 1, "Z-9", 99, 9099,
                "Nave 1", "Fantasma", "Honda", "XXX-0000", 10, "ACTIVA"));
        assertEquals("Fantasma", store.get(0, null, "").get(0).getShip_name());
    }
}
