/*
 * Goes through every activity the package declares as a launcher entry and starts each one with
 * that launcher intent. Each must come up unfinished and with a content view. Their simple names
 * must then match the six expected screens exactly.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StartTest extends AppTest {

    @Test
    public void eachLauncherEntryOpensItsScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(launcher, 0);
        Set<String> names = new HashSet<>();
        for (ResolveInfo entry : entries) {
            String name = entry.activityInfo.name;
            // Keeps the text after the last dot, so ar.com.mitero.sinergiass.botado.AboutActivity
            // becomes AboutActivity; a name with no dot stays whole because lastIndexOf gives -1.
            names.add(name.substring(name.lastIndexOf('.') + 1));
            Intent intent = new Intent(launcher).setClassName(context, name);
            // The class is loaded by the name in the manifest entry, so an entry whose class is
            // not an Activity fails in asSubclass.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            waitFor(() -> true);
            assertFalse(name, activity.isFinishing());
            assertNotNull(name, activity.findViewById(android.R.id.content));
            // Only ReservasActivity is checked for settings, barcode and search items on its
            // toolbar, with search backed by an appcompat SearchView.
            if (activity instanceof ReservasActivity) {
                Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
                assertNotNull(menu.findItem(R.id.action_settings));
                assertNotNull(menu.findItem(R.id.action_barcode));
                assertTrue(menu.findItem(R.id.action_search).getActionView() instanceof SearchView);
            }
        }
        // Set equality fails both when a listed screen has no launcher entry and when an extra one
        // appears.
        assertEquals(new HashSet<>(Arrays.asList("ReservasActivity", "IzadosActivity", "ReservasDelDiaActivity",
                "TableroPartidas", "BajadaMantenimientoActivity", "AboutActivity")), names);
    }
}
