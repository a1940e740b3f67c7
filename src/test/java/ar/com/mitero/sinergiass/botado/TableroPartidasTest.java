/*
 * Checks that TableroPartidas fills one list per shed, nave1 to nave3, with each boat's name, its
 * state and a background color tied to that state. It also checks that after recreation the rows
 * belong to the new activity.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TableroPartidasTest extends AppTest {

    /**
     * Compares the boat text, state text and background color of the row at position; the
     * background must be a ColorDrawable or the cast throws.
     */
    static void assertRow(ListView list, int position, String boat, String estado, int color) {
        View row = row(list, position);
        assertEquals(boat, text(row, R.id.row_item_reservas_embarcacion));
        assertEquals(estado, text(row, R.id.row_item_reservas_estado));
        assertEquals(color, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void eachShedShowsLaunchedLaunchingAndWaiting() {
        ActivityController<TableroPartidas> controller = Robolectric.buildActivity(TableroPartidas.class).setup();
        TableroPartidas activity = controller.get();
        ListView nave1 = activity.findViewById(R.id.partidas_nave1);
        ListView nave2 = activity.findViewById(R.id.partidas_nave2);
        ListView nave3 = activity.findViewById(R.id.partidas_nave3);
        waitFor(() -> nave1.getAdapter() != null);
        // In every row below, Botado goes with GREEN, Botando with YELLOW and En espera with
        // LTGRAY.
        assertEquals(3, nave1.getCount());
        assertRow(nave1, 0, "Caracola", "Botado", Color.GREEN);
        assertRow(nave1, 1, "Albatros", "Botando", Color.YELLOW);
        assertRow(nave1, 2, "Brisa", "En espera", Color.LTGRAY);
        assertEquals(2, nave2.getCount());
        assertRow(nave2, 0, "Estrella", "Botado", Color.GREEN);
        assertRow(nave2, 1, "Delfin", "Botando", Color.YELLOW);
        assertEquals(1, nave3.getCount());
        assertRow(nave3, 0, "Gaviota", "Botando", Color.YELLOW);

        controller.recreate();
        ListView again = controller.get().findViewById(R.id.partidas_nave1);
        waitFor(() -> again.getAdapter() != null);
        // Same instance, not just equal: rows built from the activity that recreate destroyed
        // would carry its old context.
        assertSame(controller.get(), row(again, 0).getContext());
    }
}
