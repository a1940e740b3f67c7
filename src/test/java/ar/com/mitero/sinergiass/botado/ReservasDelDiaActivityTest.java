package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReservasDelDiaActivityTest extends AppTest {

    @Test
    public void allOfTheDayAreListedAndTheEstadoFilters() {
        ReservasDelDiaActivity activity = Robolectric.buildActivity(ReservasDelDiaActivity.class).setup().get();
        ListView list = ReservasActivityTest.loadedList(activity, 6);
        Spinner estados = activity.findViewById(R.id.estado_reservas);
        assertEquals(View.VISIBLE, estados.getVisibility());
        assertEquals("(Todos)", estados.getSelectedItem());
        // Position 3 is BOTADO, and choosing it leaves the two launched boats, Caracola and
        // Estrella, in that order.
        estados.setSelection(3);
        assertEquals("BOTADO", estados.getSelectedItem());
        ReservasActivityTest.loadedList(activity, 2);
        assertEquals("Caracola", ReservasActivityTest.boat(list, 0));
        assertEquals("Estrella", ReservasActivityTest.boat(list, 1));
    }
}
