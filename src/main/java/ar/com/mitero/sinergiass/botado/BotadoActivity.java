/*
 * Shows one locally stored reservation, chosen by the id passed in the intent, and lets the user
 * pick a shed for it. The floating button copies the chosen shed's id and name into the
 * reservation, updates the local database, and sends it with BotadoClient to urlBotado() under the
 * label from getModo(). The activity closes when the send succeeds. Subclasses change only those
 * two hooks to reuse the screen for hauling out.
 */
package ar.com.mitero.sinergiass.botado;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ar.com.mitero.sinergiass.botado.adapters.ShedAdapter;
import ar.com.mitero.sinergiass.botado.clients.BotadoClient;
import ar.com.mitero.sinergiass.botado.clients.UrlProvider;
import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.entities.ShedEntity;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;
import ar.com.mitero.sinergiass.botado.helpers.DateFormater;
import ar.com.mitero.sinergiass.botado.helpers.Settings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

public class BotadoActivity extends AppCompatActivity {
    Spinner botado_nave_spinner;
    ReservationEntity reservation;
    /**
     * Extra key for the reservation id, read as an int.
     */
    public static final String ID_RESERVA_EXTRA = "ID_RESERVA_EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.initialize(this);
        ReservationDBM.initHelper(this);

        // A missing extra reads as 0, which is then looked up like any other id.
        int id = this.getIntent().getIntExtra(ID_RESERVA_EXTRA, 0);
        setContentView(R.layout.activity_botado);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab!=null){
            ab.setDisplayHomeAsUpEnabled(true);
        }
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realizaBotado();

            }

        });
        reservation = new ReservationDBM(this).getByID(id);
        botado_nave_spinner = findViewById(R.id.botado_nave_spinner);
        // The adapter must be set before the preselection below calls getPosition on it.
        botado_nave_spinner.setAdapter(new ShedAdapter());
        // With no reservation only the ship label is filled, and realizaBotado sends nothing.
        if(reservation == null){
            final TextView botado_ship = findViewById(R.id.botado_ship);
            // For example, an id of 17 with no stored row shows "NULL   17".
            botado_ship.setText(String.format(Locale.getDefault(), "NULL   %d", id));
        }else {

            final TextView botado_ship = findViewById(R.id.botado_ship);
            final TextView botado_fecha = findViewById(R.id.botado_fecha);
            final TextView botado_cama = findViewById(R.id.botado_cama);
            final TextView botado_matricula = findViewById(R.id.botado_matricula);
            final TextView botado_engine = findViewById(R.id.botado_engine);
            final TextView botado_power = findViewById(R.id.botado_power);
            final TextView botado_fecha_llegada = findViewById(R.id.botado_fecha_llegada);
            botado_ship.setText(reservation.getShip_name());
            botado_fecha.setText(DateFormater.fullFormat.format(reservation.getSail_date().getTime()));
            botado_fecha_llegada.setText(DateFormater.fullFormat.format(reservation.getFecha_llegada().getTime()));
            botado_cama.setText(String.format("%s", reservation.getBed_code()));
            botado_matricula.setText(reservation.getPlate());
            botado_engine.setText(reservation.getEngine_manufacturer());
            botado_power.setText(String.format(Locale.getDefault(), "%d", reservation.getPower()));
            // Selects the spinner row for the stored shed id, so an unchanged choice is sent back
            // as it was.
            botado_nave_spinner.setSelection(((ShedAdapter)botado_nave_spinner.getAdapter()).getPosition(reservation.getShed_id()));

        }

    }

    private void realizaBotado() {
        // With no stored reservation there is nothing to send.
        if (reservation == null) {
            return;
        }
        // Both the id and the name come from the same selected ShedEntity, which keeps the pair
        // consistent in the stored and sent reservation.
        reservation.setShed_id(((ShedEntity)botado_nave_spinner.getSelectedItem()).getId());
        reservation.setShed_name(((ShedEntity)botado_nave_spinner.getSelectedItem()).getName());
            // The local copy is updated before the network send.
            new ReservationDBM(this).update(reservation);
            new BotadoClient(this, urlBotado(),getModo()).setBotadoExitosoListener(new BotadoClient.BotadoExitoso() {
                @Override
                public void onBotadoExitoso() {
                    finish();
                }
            }).ejecutar(reservation);
    }

    /**
     * Hook that subclasses override to send to a different endpoint.
     */
    protected String urlBotado(){
        return UrlProvider.getUrlBotado();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mode label passed to BotadoClient together with the URL.
     */
    protected String getModo() {
        return "Botado";
    }
}
