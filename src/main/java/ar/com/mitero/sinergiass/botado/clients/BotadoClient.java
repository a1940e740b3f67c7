/*
 * Posts a reservation's state change to a URL given by the caller and reports the outcome on
 * screen. ejecutar turns the reservation into a Botar object, serialises it with Gson into the
 * JSON body and queues a Volley POST through RestComm. On success it shows a snackbar and, half a
 * second later, calls the optional BotadoExitoso listener. On failure it only shows a snackbar
 * with Volley's error message. modo is the word used in both messages.
 */
package ar.com.mitero.sinergiass.botado.clients;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import ar.com.mitero.sinergiass.botado.entities.Json.Botar;
import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.helpers.ActivityExtensions;
import ar.com.mitero.sinergiass.botado.helpers.RestComm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manda por post a la api los cambios que se hayan realizado de estado
 */
public class BotadoClient {
    private Context ctx;
    private String url;
    /**
     * Word put into the messages, so modo 'Botado' gives 'Botado existoso' on success.
     */
    private String modo;
    private BotadoExitoso botadoExitosoListener;

    public BotadoClient(Context ctx, String url, String modo){
        this.ctx = ctx;
        this.url = url;
        this.modo = modo;
    }

    /**
     * Rellena el objeto con datos capturados desde la reserva
     */
    private Botar convertirReservaEnBotado(ReservationEntity entity){
        // Only the shed id, the reservation id and the ship code are sent.
        return new Botar(entity.getShed_id(), entity.getId(), entity.getShip_code());
    }

    public void ejecutar(ReservationEntity entity) {
        // Convierte el objeto Reserva en Json
        Botar botar = convertirReservaEnBotado(entity);
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        try {
            // Gson produces a JSON string that JSONObject parses back, because JsonObjectRequest
            // takes its body as a JSONObject.
            jsonObject = new JSONObject(gson.toJson(botar));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hace un pedido asincrónico POST a la API enviando el Json generado a partir del objeto Reserva
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Mensaje informativo de botada exitosa
                        Log.v("SPC", response.toString());
                        String message = String.format("%s existoso", modo);
                        Snackbar.make(ActivityExtensions.getRootView(ctx), message, Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();

                        // Avisa al listener con un retardo de 500 ms
                        Handler handlerTimer = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The listener is read only when the delay ends, so a listener set
                                // just after ejecutar is still called.
                                if (botadoExitosoListener != null){
                                    botadoExitosoListener.onBotadoExitoso();
                                }
                            }
                        };
                        handlerTimer.postDelayed(runnable, 500);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Muestro un mensaje informativo en caso de error
                String message = String.format("Error al realizar el %1$s. Mensaje: %2$s", modo, error.getMessage());
                Snackbar.make(ActivityExtensions.getRootView(ctx), message, Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        });
        // Clears the whole response cache of the shared queue before queuing, so that later
        // requests on the same queue do not get cached responses.
        RestComm.getInstance(ctx).getRequestQueue().getCache().clear();
        RestComm.getInstance(ctx).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns this, so the listener can be set in the same expression as the constructor, before
     * ejecutar is called.
     */
    public BotadoClient setBotadoExitosoListener(BotadoExitoso botadoExitosoListener) {
        this.botadoExitosoListener = botadoExitosoListener;
        return this;
    }

    public interface BotadoExitoso {
        void onBotadoExitoso();
    }
}
