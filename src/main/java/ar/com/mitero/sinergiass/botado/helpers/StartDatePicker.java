package ar.com.mitero.sinergiass.botado.helpers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Dialog that opens a date picker on currentDate and reports the chosen date to listener.
 */
public class StartDatePicker extends DialogFragment {

    Calendar currentDate;
    Context ctx;
    DatePickerDialog.OnDateSetListener listener;

    public StartDatePicker() {
    }

    public StartDatePicker(Context ctx, Calendar currentDate, DatePickerDialog.OnDateSetListener listener) {
        this();

        this.ctx = ctx;
        this.currentDate = currentDate;
        this.listener = listener;
        // Kept in the arguments too, so a picker that the system re-creates opens on the same date.
        Bundle arguments = new Bundle();
        arguments.putSerializable("currentDate", currentDate);
        setArguments(arguments);
    }

    /**
     * The context itself becomes the listener, so it must implement OnDateSetListener or the cast
     * fails.
     */
    public StartDatePicker(Context ctx, Calendar currentDate) {
        this(ctx, currentDate, (DatePickerDialog.OnDateSetListener) ctx);
    }

    /**
     * Calendar months are zero-based, as DatePickerDialog expects, so MONTH passes through
     * unchanged.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (currentDate == null) {
            // Re-created by the system through the empty constructor: the date comes back from the
            // arguments, and the activity stands in for the context and, when it listens, for the
            // listener.
            ctx = getActivity();
            currentDate = (Calendar) getArguments().getSerializable("currentDate");
            if (ctx instanceof DatePickerDialog.OnDateSetListener) {
                listener = (DatePickerDialog.OnDateSetListener) ctx;
            }
        }
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(ctx, listener, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
    }
}
