/*
 * Checks that StartDatePicker, shown as a fragment over AboutActivity, opens a DatePickerDialog on
 * the calendar date it was given and hands the date confirmed with the positive button to its
 * listener. It also checks that the dialog comes back on that same date after the activity is
 * recreated. Each test shows the picker under the tag "fecha" and waits, through waitFor, until
 * the latest dialog is a DatePickerDialog before reading it.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import ar.com.mitero.sinergiass.botado.helpers.StartDatePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class StartDatePickerTest extends AppTest {

    @Test
    public void opensOnTheGivenDateAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A three-slot array lets the lambda, which may only capture effectively final locals,
        // still record the year, month and day it receives.
        int[] chosen = new int[3];
        new StartDatePicker(activity, new GregorianCalendar(2026, Calendar.MARCH, 9), (view, year, month, day) -> {
            chosen[0] = year;
            chosen[1] = month;
            chosen[2] = day;
        }).show(activity.getFragmentManager(), "fecha");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(2026, picker.getYear());
        // DatePicker months are zero-based like Calendar's, so MARCH (2) compares directly.
        assertEquals(Calendar.MARCH, picker.getMonth());
        assertEquals(9, picker.getDayOfMonth());
        // Moving the picker to 5 January 2027 before the click shows that the listener gets the
        // picker's current value, not the start date.
        dialog.updateDate(2027, Calendar.JANUARY, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> chosen[0] == 2027);
        assertEquals(Calendar.JANUARY, chosen[1]);
        assertEquals(5, chosen[2]);
    }

    @Test
    public void opensAgainOnItsDateWhenTheScreenIsRecreated() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        new StartDatePicker(controller.get(), new GregorianCalendar(2026, Calendar.MARCH, 9), (view, year, month, day) -> { })
                .show(controller.get().getFragmentManager(), "fecha");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        controller.recreate();
        // After recreate, the dialog must be a new instance rather than the one held in shown, it
        // must be showing, and it must still open on 9 March 2026.
        waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(2026, picker.getYear());
        assertEquals(Calendar.MARCH, picker.getMonth());
        assertEquals(9, picker.getDayOfMonth());
    }
}
