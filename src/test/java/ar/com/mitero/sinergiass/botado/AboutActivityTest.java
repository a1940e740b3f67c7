/*
 * Checks AboutActivity's version check against the local server that AppTest starts. The installed
 * version is compared with the version in the served data. The update controls appear for a newer
 * server version and stay hidden for an equal or empty one. Each case edits the served JSON
 * through startServer before building the activity.
 */
package ar.com.mitero.sinergiass.botado;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ar.com.mitero.sinergiass.botado.helpers.RestComm;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends AppTest {

    @Test
    public void newerServerVersionOffersTheInstaller() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        assertEquals("1.0.0", text(content, R.id.about_current_version));
        TextView server = activity.findViewById(R.id.about_server_version);
        // The server version arrives through an asynchronous request, so the looper runs until the
        // text shows up before visibility is checked.
        waitFor(() -> server.getText().toString().equals("1.0.1"));
        assertEquals(View.VISIBLE, server.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_server_version_label).getVisibility());
        View update = activity.findViewById(R.id.about_update_button);
        assertEquals(View.VISIBLE, update.getVisibility());
        // The update button starts a view intent for the installer under the configured root, here
        // serverRoot plus instalador/botado.apk.
        update.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(serverRoot + "instalador/botado.apk", opened.getDataString());
    }

    @Test
    public void sameOrUnreadableServerVersionOffersNoUpdate() throws Exception {
        // Replacing the version string in the served JSON makes the server report the same version
        // the app has.
        startServer(data -> data.replace("\"version\": \"1.0.1\"", "\"version\": \"1.0.0\""));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView server = activity.findViewById(R.id.about_server_version);
        waitFor(() -> server.getText().toString().equals("1.0.0"));
        // An equal version still fills the text but keeps it and the button hidden.
        assertEquals(View.GONE, server.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.about_update_button).getVisibility());

        // An empty version gives no text change to wait for. A listener on the shared RestComm
        // queue therefore marks when a request finishes, and only then is the hidden button
        // checked.
        startServer(data -> data.replace("\"version\": \"1.0.1\"", "\"version\": \"\""));
        boolean[] answered = new boolean[1];
        RestComm.getInstance(context).getRequestQueue().addRequestEventListener((request, event) ->
                answered[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED);
        AboutActivity unreadable = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> answered[0]);
        assertEquals(View.GONE, unreadable.findViewById(R.id.about_update_button).getVisibility());
    }
}
