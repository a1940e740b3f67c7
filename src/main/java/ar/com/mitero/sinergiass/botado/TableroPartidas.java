/*
 * Shows one date's reservations split into three lists, for the hard-wired shed ids 1, 2 and 3.
 * Each refresh downloads the botado data for currentDate, replaces the local reservation store
 * with it and rebuilds the three adapters. Refreshes run on creation, on every resume and from the
 * floating button. currentDate is set once in onCreate and nothing here changes it, so the board
 * always shows the day it was opened.
 */
package ar.com.mitero.sinergiass.botado;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ar.com.mitero.sinergiass.botado.adapters.TableroAdapter;
import ar.com.mitero.sinergiass.botado.clients.UrlProvider;
import ar.com.mitero.sinergiass.botado.entities.Json.Reserva;
import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ShedDBM;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class TableroPartidas extends AppCompatActivity {

    ListView lista_nave1;
    ListView lista_nave2;
    ListView lista_nave3;
    /**
     * Set to now in onCreate. It is neither saved nor changed afterwards.
     */
    Calendar currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //--- Settings
        Settings.initialize(this);

        //--- Layout
        setContentView(R.layout.activity_tablero_partidas);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //-- refresh codigo
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });

        //--- Controls
        currentDate = Calendar.getInstance();
        ShedDBM.initHelper(this);
        lista_nave1 = findViewById(R.id.partidas_nave1);
        lista_nave2 = findViewById(R.id.partidas_nave2);
        lista_nave3 = findViewById(R.id.partidas_nave3);

        //--- Lookup de shed de acuerdo a dia/estado
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so the first start downloads twice. Each response replaces
        // the whole store.
        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void refreshList() {
        String url = UrlProvider.getUrlBotadoNaveFecha(currentDate);
        refreshList(url);
    }

    /**
     * The conversion is done inline here instead of through ReservationEntity.fromReserva. Unlike
     * ReservasActivity, there is no try around the listener body, and errors only appear as a
     * short snackbar.
     */
    protected void refreshList(String url) {
        JsonArrayRequest JArr = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //--- Borramos sqlite
                        Gson gson = new Gson();
                        ReservationDBM reservationDBM = new ReservationDBM(TableroPartidas.this);
                        // The table is wiped before parsing, so it holds only this response's
                        // rows.
                        reservationDBM.deleteAll(); // borra todo

                        //--- Parseamos lo recibido y cargamos en SQLite
                        ArrayList<Reserva> reservas = gson.fromJson(response.toString(), new TypeToken<ArrayList<Reserva>>() {
                        }.getType());
                        ArrayList<ReservationEntity> reservationEntities = new ArrayList<>();
                        for (Reserva reserva : reservas) {
                            // Each Calendar starts at the current moment. If the text does not
                            // match dbFullFormat, the parse throws, only the stack trace is
                            // printed, and the field keeps the refresh time. The arrival time
                            // below follows the same rule.
                            Calendar fechaHoraReserva = Calendar.getInstance();
                            try {
                                fechaHoraReserva.setTime(DateFormater.dbFullFormat.parse(reserva.FechaHoraReserva));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar fechaHoraLlegada = Calendar.getInstance();
                            try {
                                fechaHoraLlegada.setTime(DateFormater.dbFullFormat.parse(reserva.FechaHoraLlegada));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A non-numeric or null Potencia becomes 0. For example, "150" gives
                            // 150, while "150 HP" or a null value gives 0.
                            int potencia = 0;
                            try{
                                potencia = Integer.valueOf(reserva.Potencia);
                            }
                            catch (Exception e){
                                potencia = 0;
                            }
                            // The arguments are positional and must keep this order to match
                            // ReservationEntity's constructor.
                            ReservationEntity reservationEntity = new ReservationEntity(
                                    reserva.IdReserva,
                                    fechaHoraReserva,
                                    fechaHoraLlegada,
                                    reserva.IdNave,
                                    reserva.CodigoCama,
                                    reserva.IdEmbarcacion,
                                    reserva.CodigoEmbarcacion,
                                    reserva.NombreNave,
                                    reserva.NombreEmbarcacion,
                                    reserva.MarcaMotor,
                                    reserva.Matricula,
                                    potencia,
                                    reserva.Estado
                            );
                            reservationEntities.add(reservationEntity);
                        }
                        reservationDBM.add(reservationEntities);
                        // The lists are rebuilt only after add, so the adapters read the new rows.
                        refreshListFromCache();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), errorTextMessage() + ". " + "Mensaje: " + error.getMessage(), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                });
        RestComm.getInstance(this).addToRequestQueue(JArr);
    }

    private void refreshListFromCache() {
        // Shed ids 1 to 3 are fixed, one per list. Each adapter gets the same empty state, which
        // ReservasActivity uses for all states, and true as the flag ReservasActivity takes from
        // getMuestraSalida.
        lista_nave1.setAdapter(new TableroAdapter(1, currentDate, "", true));
        lista_nave2.setAdapter(new TableroAdapter(2, currentDate, "", true));
        lista_nave3.setAdapter(new TableroAdapter(3, currentDate, "", true));
    }

    /**
     * Used as the prefix of the download error snackbar.
     */
    protected String errorTextMessage(){
        return "Error al buscar las reservas";
    }

}
