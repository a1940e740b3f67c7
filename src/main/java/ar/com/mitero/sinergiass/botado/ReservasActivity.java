/*
 * Shows the boat reservations for one date, filtered by shed and state, and lets the user open or
 * process a reservation, also by scanning a barcode. On creation it downloads the shed list into
 * the local shed store and fills the shed and state spinners. Separately it downloads the
 * reservations for currentDate, replaces the local reservation store with them and rebuilds the
 * list adapter from the current filters. Changing a spinner or typing in the search box only
 * rebuilds or filters locally, while picking a date, pressing the floating button or resuming
 * starts a new download. Subclasses change the URL, default state, error text and scan mode
 * through the protected hook methods.
 */
package ar.com.mitero.sinergiass.botado;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import ar.com.mitero.sinergiass.botado.adapters.ReservationAdapter;
import ar.com.mitero.sinergiass.botado.adapters.ShedAdapter;
import ar.com.mitero.sinergiass.botado.clients.BotadoClient;
import ar.com.mitero.sinergiass.botado.clients.UrlProvider;
import ar.com.mitero.sinergiass.botado.entities.Json.Nave;
import ar.com.mitero.sinergiass.botado.entities.Json.Reserva;
import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.entities.ShedEntity;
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
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class ReservasActivity extends AppCompatActivity {

    ListView list_reserva;
    Spinner shed_reserva;
    protected Spinner estado_reservas;
    Button date_reserva;
    /**
     * The date whose reservations are downloaded and shown. The date picker changes it, and
     * onRestoreInstanceState rebuilds it from saved state.
     */
    Calendar currentDate;
    /**
     * startYear, startMonth and startDay copy currentDate each time displayDate runs, so the
     * picker opens on the shown date. The month is 0-based, as Calendar gives it.
     */
    int startYear;
    int startMonth;
    int startDay;
    /**
     * Filled by the setDefaultEstado hook just before the state spinner selects it, so a subclass
     * can start on another state.
     */
    String defaultEstado;
    /**
     * When true, a scanned reservation opens BotadoActivity. When false, it is sent straight to
     * BotadoClient.
     */
    boolean abrePantallaBotado = false;
    /**
     * When true, each successful BotadoClient run starts the scanner again, so codes can be read
     * one after another.
     */
    boolean lecturasMultiples = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //--- Settings
        Settings.initialize(this);
        
        //--- Layout
        setContentView(R.layout.activity_reservas);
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
        shed_reserva = findViewById(R.id.shed_reservas);
        estado_reservas = findViewById(R.id.estado_reservas);
        date_reserva = findViewById(R.id.date_reserva);
        list_reserva = findViewById(R.id.list_reservas);

        //--- JSon to fill Shed
        String url = UrlProvider.getUrlNaves();
        // The shed request is the only place the two spinners get adapters. Until it succeeds they
        // are empty, and getSelectedEstado falls back to "".
        JsonArrayRequest JArr = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();
                            ShedDBM shedDBM = new ShedDBM(ReservasActivity.this);
                            // The table is wiped before parsing so it holds only this download. If
                            // parsing then fails, the shed table stays empty and the snackbar
                            // shows the error.
                            shedDBM.deleteAll(); // borra todo
                            ArrayList<Nave> naves = gson.fromJson(response.toString(), new TypeToken<ArrayList<Nave>>() {}.getType());
                            ArrayList<ShedEntity> shedEntities = new ArrayList<>();
                            for (Nave nave : naves) {
                                shedEntities.add(new ShedEntity(nave.IdNave, nave.NombreNave));
                            }
                            shedDBM.add(shedEntities);
                            shed_reserva.setAdapter(new ShedAdapter(true));
                            estado_reservas.setAdapter(new ArrayAdapter(ReservasActivity.this, android.R.layout.simple_spinner_item, new ReservationDBM().getAllEstados()));
                            // Called here, right before the selection, so an override in a
                            // subclass decides which state is preselected.
                            setDefaultEstado();
                            // Looks up the default state's position in the list just built.
                            // Setting the adapters also makes the spinners report a selection,
                            // which rebuilds the list through refreshListFromCache.
                            estado_reservas.setSelection(((ArrayAdapter) estado_reservas.getAdapter()).getPosition(defaultEstado));

                        } catch (Exception e) {
                            //--- Mostramos un mensaje con el error
                            final Snackbar snackBar = Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "Error al buscar naves. " + "Mensaje: " + e.getMessage() + " (catch)", Snackbar.LENGTH_INDEFINITE);
                            // The indefinite snackbar stays on screen until "Aceptar" dismisses
                            // it.
                            snackBar.setAction("Aceptar", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackBar.dismiss();
                                }
                            }).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //--- Mostramos un mensaje con el error
                        final Snackbar snackBar = Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "Error al buscar naves. " + "Mensaje: " + error.getMessage() + " (ErrorListener)", Snackbar.LENGTH_INDEFINITE);
                        snackBar.setAction("Aceptar", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackBar.dismiss();
                            }
                        }).show();
                    }
                });
        // The request is queued and answered later, so onCreate goes on at once. The reservation
        // download below runs alongside it, and the two responses can arrive in either order.
        RestComm.getInstance(this).addToRequestQueue(JArr);

        //--- Lookup de shed de acuerdo a dia/estado
        refreshList();

        //---
        date_reserva.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog opens on the date last cached by displayDate.
                DatePickerDialog dateDialog = new DatePickerDialog(ReservasActivity.this
                        , new DatePickerDialog.OnDateSetListener() {// the callback received when the user "sets" the date in the dialog
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is 0-based, like Calendar's, so it can be set
                        // unchanged.
                        currentDate.set(year, month, day);
                        displayDate();
                        // The local store holds only the last downloaded date, so a new date needs
                        // a new download, not a cache rebuild.
                        refreshList();
                    }
                }, startYear, startMonth, startDay);
                dateDialog.show();
            }
        });

        //--- Event Listeners
        shed_reserva.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A shed change only rebuilds the adapter from local data, with no network call.
                // The state spinner below does the same.
                refreshListFromCache();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        estado_reservas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshListFromCache();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        list_reserva.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id supplied by ReservationAdapter is used as the reservation id.
                openBotado(id);
            }
        });

        displayDate();
    }

    protected void openBotado(long id) {
        Intent intent = new Intent(ReservasActivity.this, BotadoActivity.class);
        // The extra is written as an int, so the long id is narrowed.
        intent.putExtra(BotadoActivity.ID_RESERVA_EXTRA, (int)id);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first start issues two reservation
        // downloads. Each one wipes and refills the store, and returning from BotadoActivity
        // reloads the list.
        refreshList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("shed_id", getSelectedShedId());
        // The date is written with dbFullFormat so onRestoreInstanceState can parse it back with
        // the same format.
        String fecha = DateFormater.dbFullFormat.format(currentDate.getTime());
        outState.putString("sail_date", fecha);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives "", which fails to parse. currentDate then falls back to now.
        String sailDate = savedInstanceState.getString("sail_date", "");
        try {
            currentDate = Calendar.getInstance();
            currentDate.setTime(DateFormater.dbFullFormat.parse(sailDate));
        } catch (ParseException e) {
            e.printStackTrace();
            currentDate = Calendar.getInstance();
        }
        // This runs after onCreate and before onResume, so the download started in onResume uses
        // the restored date.
        displayDate();
    }

    /**
     * Builds the URL from currentDate and delegates the work. ReservasDelDiaActivity overrides
     * only this method to use another endpoint.
     */
    protected void refreshList() {
        String url = UrlProvider.getUrlBotadoNaveFecha(currentDate);
        refreshList(url);
    }

    /**
     * Downloads the reservations at url, wipes the local reservation store, converts each JSON
     * object with ReservationEntity.fromReserva, stores the list and rebuilds the adapter. Any
     * exception after the wipe leaves the store empty and shows errorTextMessage in an indefinite
     * snackbar.
     */
    protected void refreshList(String url) {
        JsonArrayRequest JArr = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            //--- Borramos sqlite
                            Gson gson = new Gson();
                            ReservationDBM reservationDBM = new ReservationDBM(ReservasActivity.this);
                            reservationDBM.deleteAll(); // borra todo
                            // These verbose logs under tag TIFON mark each stage, so logcat shows
                            // how far a failing response got.
                            Log.v("TIFON", "Antes de convertir en ArrayList<Reserva>");
                            ArrayList<Reserva> reservas = gson.fromJson(response.toString(), new TypeToken<ArrayList<Reserva>>() {
                            }.getType());
                            ArrayList<ReservationEntity> reservationEntities = new ArrayList<>();
                            Log.v("TIFON", "Antes de convertir en ReservationEntity");
                            for (Reserva reserva : reservas) {
                                reservationEntities.add(ReservationEntity.fromReserva(reserva));
                            }
                            Log.v("TIFON", "Antes de ReservationDBM.add(List<ReservationEntity>)");
                            reservationDBM.add(reservationEntities);
                            Log.v("TIFON", "Antes de refreshListFromCache");
                            // The adapter is rebuilt only after add, so it sees the new rows.
                            refreshListFromCache();
                        } catch (Exception e) {
                            //--- Mostramos un mensaje con el error
                            final Snackbar snackBar = Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), errorTextMessage() + ". (catch) " + "Mensaje: " + e.getMessage() + " ", Snackbar.LENGTH_INDEFINITE);
                            snackBar.setAction("Aceptar", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackBar.dismiss();
                                }
                            }).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //--- Mostramos un mensaje con el error
                        final Snackbar snackBar = Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), errorTextMessage() + ". (ErrorListener) " + "Mensaje: " + error.getMessage() + " ", Snackbar.LENGTH_INDEFINITE);
                        snackBar.setAction("Aceptar", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackBar.dismiss();
                            }
                        }).show();
                    }
                });
        RestComm.getInstance(this).addToRequestQueue(JArr);
    }

    private void refreshListFromCache() {
        // The adapter gets only the filter values, no rows: shed id, date, state ("" for all) and
        // the getMuestraSalida flag.
        list_reserva.setAdapter(new ReservationAdapter(getSelectedShedId(), currentDate, getSelectedEstado(), getMuestraSalida()));
    }

    /**
     * Returns the shed spinner's selected row id, narrowed to int, or 0 if the call throws.
     */
    private int getSelectedShedId() {
        long selectedItemId;
        try {
            selectedItemId = shed_reserva.getSelectedItemId();
        } catch (Exception e) {
            return 0;
        }
        return (int) selectedItemId;
    }
    
    protected void setDefaultEstado() {
        defaultEstado = ReservationDBM.ESTADO_ACTIVA;
    }

    /**
     * The "all" entry, ReservationDBM.ESTADO_TODOS, becomes "" so no state filter is applied. With
     * no adapter, getSelectedItem returns null, toString throws, and the result also stays "".
     */
    private String getSelectedEstado() {
        String estadoReserva = "";
        try {
            estadoReserva = estado_reservas.getSelectedItem().toString();
            if (estadoReserva.equals(ReservationDBM.ESTADO_TODOS))
                estadoReserva = "";
        } catch (Exception e) {
        }
        return estadoReserva;
    }

    /**
     * Shows the date in shortFormat and caches its year, month and day for the next date dialog.
     */
    private void displayDate() {
        date_reserva.setText(DateFormater.shortFormat.format(currentDate.getTime()));
        startYear = currentDate.get(Calendar.YEAR); // gets the year
        startMonth = currentDate.get(Calendar.MONTH); //gets the month number (0-11)
        startDay = currentDate.get(Calendar.DAY_OF_MONTH); // gets the day number (1-31)
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Three menu resources are merged into one menu. The search item is looked up by id
        // afterwards, whichever resource holds it.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        getMenuInflater().inflate(R.menu.menu_barcode, menu);//barcode
        getMenuInflater().inflate(R.menu.menu_reservas, menu);
        {//--- SearchView
            // Get the SearchView and set the searchable configuration
            MenuItem item = menu.findItem(R.id.action_search);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = null;
            // Without the item, its action view or the search service, the search box is simply
            // not wired.
            if (item != null){
                searchView = (SearchView) item.getActionView();
            }
            if (searchManager != null && searchView != null) {
                searchView.setSearchableInfo(searchManager
                        .getSearchableInfo(getComponentName()));

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // There is no list to filter until a download has succeeded.
                        if (list_reserva.getAdapter() != null)
                            ((ReservationAdapter)list_reserva.getAdapter()).getFilter().filter(query);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Every keystroke filters the list, as a submit does, through the
                        // adapter's own filter.
                        if (list_reserva.getAdapter() != null)
                            ((ReservationAdapter)list_reserva.getAdapter()).getFilter().filter(newText);
                        return true;
                    }
                });
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent i = new Intent(this, SettingsActivity.class);
            startActivity(i);
            return true;
        }
        else if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if (id == R.id.action_barcode)
        {
            iniciarLectorQR();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts ZXing's scanner. The result returns through onActivityResult.
     */
    private void iniciarLectorQR() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.initiateScan(IntentIntegrator.ALL_CODE_TYPES);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data){
        super.onActivityResult(reqCode, resCode, data);
        // parseActivityResult gives null for request codes that are not the scanner's, so other
        // activity results are ignored here.
        IntentResult result = IntentIntegrator.parseActivityResult(reqCode, resCode, data);
        if (result != null) {
            String scanContent = result.getContents();
            // The contents are null when the scan was cancelled, and the else branch below reports
            // that.
            if (scanContent != null) {
                long codigoEmbarcacion;
                try {
                    // The barcode must hold the boat's numeric code. Anything else only shows the
                    // error snackbar.
                    codigoEmbarcacion = Long.parseLong(scanContent);
                } catch (NumberFormatException e) {
                    //--- Codigo no numerico
                    Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "ERROR leyendo codigo de barras", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    return;
                }
                ReservationDBM reservationDBM = new ReservationDBM(this);
                // Looks only in the local cache, so the reservation must be among the rows
                // downloaded for the current date. A code of 0 is the store's "no filter" value, so
                // it matches no boat.
                List<ReservationEntity> reservationEntityList = reservationDBM.get(codigoEmbarcacion);
                if (codigoEmbarcacion != 0 && reservationEntityList.size() > 0) {
                    // Only the first matching reservation is used, even if several share the boat
                    // code.
                    if (abrePantallaBotado)
                        openBotado(reservationEntityList.get(0).getId());
                    else
                        new BotadoClient(this, urlBotado(), getModo()).setBotadoExitosoListener(new BotadoClient.BotadoExitoso() {
                            @Override
                            public void onBotadoExitoso() {
                                if (lecturasMultiples)
                                    iniciarLectorQR();
                            }
                        }).ejecutar(reservationEntityList.get(0));
                } else {//--- No encontrado
                    final Snackbar snackBar = Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "No se encontraron Reservas para la embarcación.", Snackbar.LENGTH_SHORT);
                    snackBar.setAction("Action", null).show();
                }

            } else { //--- No hubo scan
                final Snackbar snackBar = Snackbar.make(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "ERROR leyendo codigo de barras", Snackbar.LENGTH_SHORT);
                snackBar.setAction("Action", null).show();
            }
        }
    }

    /**
     * urlBotado, errorTextMessage, getModo and getMuestraSalida are hooks that
     * ReservasDelDiaActivity overrides, except getMuestraSalida.
     */
    protected String urlBotado(){
        return UrlProvider.getUrlBotado();
    }
    protected String errorTextMessage(){
        return "Error al buscar las reservas";
    }
    protected String getModo(){
        return "Botado";
    }
    /**
     * Passed as the last argument of every ReservationAdapter built here.
     */
    protected boolean getMuestraSalida(){return true;}

}
