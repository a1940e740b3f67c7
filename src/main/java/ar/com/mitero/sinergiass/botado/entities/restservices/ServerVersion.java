/*
 * Asks the server for its version with a Volley GET request and shows the answer on the about
 * screen, revealing the version views and the update button only when the server version is newer
 * than the installed version code. The constructor looks the views up once, and only when the
 * context is an Activity; with any other context the request still runs but every view step is
 * skipped. The response is compared with the code from Settings, so Settings must be initialized
 * before the response arrives.
 */
package ar.com.mitero.sinergiass.botado.entities.restservices;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ar.com.mitero.sinergiass.botado.R;
import ar.com.mitero.sinergiass.botado.clients.UrlProvider;
import ar.com.mitero.sinergiass.botado.helpers.ActivityExtensions;
import ar.com.mitero.sinergiass.botado.helpers.RestComm;
import ar.com.mitero.sinergiass.botado.helpers.Settings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

public class ServerVersion {

    private Activity activity;
    private Context ctx;

    private TextView aboutServerVersion;
    private View aboutServerVersionLabel;
    private View aboutUpdateButton;

    /**
     * View fields stay null when the context is not an Activity or the current layout lacks that
     * id, which is why every later use checks for null first.
     */
    public ServerVersion(Context context){
        ctx=context;
        if(context instanceof Activity){
            activity=(Activity) ctx;
        }
        if(activity!=null)
            aboutServerVersion=activity.findViewById(R.id.about_server_version);

        if(activity!=null)
            aboutServerVersionLabel=activity.findViewById(R.id.about_server_version_label);

        if(activity!=null)
            aboutUpdateButton=activity.findViewById(R.id.about_update_button);
    }

    public void get() {
        String url = UrlProvider.getUrlVersion();
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server answers with a quoted string, so turning quotes into spaces and
                // trimming leaves 1.2.3 from "1.2.3" before it is checked or split.
                String stringResponse = response.replace('"', ' ').trim();
                if(stringResponse.equals("ERROR")) {
                    Log.w("SISEN", stringResponse);
                } else {
                    int versionNumber = Settings.getInstance().getVersionCode();
                    String[] split = stringResponse.split("\\.");
                    // Each dotted part of the version takes three decimal digits
                    int currentServerVersionValue=0;
                    for (String s : split) {
                        try {
                            // For 1.2.3 the loop gives 1, then 1002, then 1002003, and that number
                            // is compared with the app's integer version code below.
                            currentServerVersionValue = currentServerVersionValue*1000+Integer.valueOf(s);
                        } catch (NumberFormatException e) {
                            // An empty or non-numeric version is passed over like the ERROR answer.
                            Log.w("SISEN", stringResponse);
                            return;
                        }
                    }

                    // The text is set even when the server is not newer; only the visibility of
                    // the views depends on the comparison.
                    if (aboutServerVersion!=null) {
                        aboutServerVersion.setText(stringResponse);
                    }
                    if(currentServerVersionValue>versionNumber){
                        if (aboutServerVersion!=null) {
                            aboutServerVersion.setVisibility(View.VISIBLE);
                        }
                        if (aboutServerVersionLabel!=null) {
                            aboutServerVersionLabel.setVisibility(View.VISIBLE);
                        }
                        if(aboutUpdateButton!=null){
                            aboutUpdateButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without an Activity there is no root view to hang the snackbar on, so the error
                // is dropped with no message.
                if (activity != null) {
                    Snackbar.make(ActivityExtensions.getRootView(activity), "Error al obtener versi\u00f3n. Mensaje: " + error.getMessage(), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        });
        RestComm.getInstance(ctx).addToRequestQueue(sr);
    }

}
