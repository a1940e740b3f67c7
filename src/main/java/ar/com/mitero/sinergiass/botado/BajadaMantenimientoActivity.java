/*
 * Records a boat being lowered for maintenance, found by scanning its code. onCreate opens the
 * scanner at once, and onActivityResult turns the scanned text into a boat id. bajarMantenimiento
 * fetches that boat's reservations over Volley, stores the first one in the local database and
 * shows it through mostrarBotado. The floating button then updates the stored copy and sends it
 * with the maintenance URL and mode label, and the screen closes when the send succeeds. The
 * reservation field is assigned only in mostrarBotado, so the send works on whatever the last
 * successful lookup showed.
 */
package ar.com.mitero.sinergiass.botado;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ar.com.mitero.sinergiass.botado.clients.BotadoClient;
import ar.com.mitero.sinergiass.botado.clients.UrlProvider;
import ar.com.mitero.sinergiass.botado.entities.Json.Reserva;
import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;
import ar.com.mitero.sinergiass.botado.helpers.DateFormater;
import ar.com.mitero.sinergiass.botado.helpers.RestComm;
import ar.com.mitero.sinergiass.botado.helpers.Settings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class BajadaMantenimientoActivity extends AppCompatActivity {

    /**
     * Null until a lookup response has been shown.
     */
    private ReservationEntity reservation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.initialize(this);
        // Runs before the no-argument ReservationDBM constructor used in the lookup response.
        ReservationDBM.initHelper(this);
        // Shares the launch layout; mostrarBotado hides the shed controls it does not use here.
        setContentView(R.layout.activity_botado);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realizaBotado();
            }
        });


        // The scan result comes back through onActivityResult, which starts the lookup.
        iniciarLectorQR();

    }

    /**
     * The local update happens before the send. The activity closes only from the success
     * callback, so otherwise the screen stays open.
     */
    private void realizaBotado() {
        new ReservationDBM(this).update(reservation);
        new BotadoClient(this, UrlProvider.getUrlMantenimiento(), "Bajada por Mantenimiento").setBotadoExitosoListener(new BotadoClient.BotadoExitoso() {
            @Override
            public void onBotadoExitoso() {
                finish();
            }
        }).ejecutar(reservation);
    }


    /**
     * Keeps the reservation for realizaBotado and fills the same fields as the launch screen. It
     * hides the shed label and spinner because this mode sends no shed choice.
     */
    private void mostrarBotado(ReservationEntity reservation) {
        this.reservation = reservation;
        final TextView botado_ship = findViewById(R.id.botado_ship);
        final TextView botado_fecha = findViewById(R.id.botado_fecha);
        final TextView botado_cama = findViewById(R.id.botado_cama);
        final TextView botado_matricula = findViewById(R.id.botado_matricula);
        final TextView botado_engine = findViewById(R.id.botado_engine);
        final TextView botado_power = findViewById(R.id.botado_power);
        final TextView botado_fecha_llegada = findViewById(R.id.botado_fecha_llegada);
        findViewById(R.id.botado_nave_label).setVisibility(View.GONE);
        findViewById(R.id.botado_nave_spinner).setVisibility(View.GONE);
        botado_ship.setText(reservation.getShip_name());
        botado_fecha.setText(DateFormater.fullFormat.format(reservation.getSail_date().getTime()));
        botado_fecha_llegada.setText(DateFormater.fullFormat.format(reservation.getFecha_llegada().getTime()));
        botado_cama.setText(String.format("%s", reservation.getBed_code()));
        botado_matricula.setText(reservation.getPlate());
        botado_engine.setText(reservation.getEngine_manufacturer());
        botado_power.setText(String.format(Locale.getDefault(), "%d", reservation.getPower()));
    }



    /**
     * Queries the boat's URL and expects a JSON array of Reserva objects in reply.
     */
    private void bajarMantenimiento(Long idEmbarcacion) {
        Log.v("SPC", "" + idEmbarcacion);
        String url = UrlProvider.getUrlEmbarcacion(idEmbarcacion);


        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        Gson gson = new Gson();
                        Log.v("SPC", response.toString());
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds Reserva objects rather than maps.
                        Type listType = new TypeToken<ArrayList<Reserva>>() {
                        }.getType();
                        ArrayList<Reserva> list = gson.fromJson(response.toString(), listType);
                        // An empty array closes the screen without any message.
                        if (list.size() == 0) {
                            finish();
                            return;
                        }
                        // Only the first reservation is used. For example, if a reply holds two
                        // entries, the second is ignored.
                        ReservationEntity itemToAdd = ReservationEntity.fromReserva(list.get(0));
                        ReservationDBM db = new ReservationDBM();
                        // The fetched reservation is added locally before being shown, so the
                        // update in realizaBotado follows this add.
                        db.add(itemToAdd);
                        mostrarBotado(itemToAdd);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The snackbar is anchored on the first child of the content view. A null
                        // error message is concatenated as the text "null".
                        Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "Error al buscar embarcaciòn. Mensaje: " + error.getMessage(), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();

                    }
                });
        // The request runs asynchronously on the shared queue, and Volley delivers both callbacks
        // on the main thread.
        RestComm.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    private void iniciarLectorQR() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        // Any barcode format is accepted, not just QR.
        integrator.initiateScan(IntentIntegrator.ALL_CODE_TYPES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns null for results that did not come from the scanner, so those are ignored.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // handle scan result
            String qrCode = scanResult.getContents();
            if (qrCode != null) {
                long idEmbarcacion;
                try {
                    // The code must be a decimal number in long range; anything else only shows
                    // the error snackbar.
                    idEmbarcacion = Long.parseLong(qrCode);
                } catch (NumberFormatException e) {
                    // For example, a code reading "A12" ends here, while "42" becomes id 42.
                    Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "ERROR leyendo codigo de barras", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    return;
                }
                bajarMantenimiento(idEmbarcacion);
            } else {
                // Reached when the scan returns no contents, such as a cancelled scan.
                Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "ERROR leyendo codigo de barras", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();

            }
        }
    }


}
