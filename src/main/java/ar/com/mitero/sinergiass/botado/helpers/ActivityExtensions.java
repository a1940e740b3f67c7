package ar.com.mitero.sinergiass.botado.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers shared by the classes that show messages on an activity.
 */
public class ActivityExtensions {

    /**
     * The view the Snackbars are anchored on: the first child of the activity's content. The
     * context must be an Activity.
     */
    public static View getRootView(Context ctx) {
        return ((ViewGroup) ((Activity) ctx).findViewById(android.R.id.content)).getChildAt(0);
    }
}
