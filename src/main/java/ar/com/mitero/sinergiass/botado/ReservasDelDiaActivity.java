/*
 * Reuses ReservasActivity for the day's reservations. It downloads from the
 * reservations-by-shed-and-date URL, makes the state spinner visible, preselects all states and
 * ignores row taps. Scans go to BotadoClient with an empty URL and mode "Reservas".
 */
package ar.com.mitero.sinergiass.botado;

import android.os.Bundle;
import android.view.View;

import ar.com.mitero.sinergiass.botado.clients.UrlProvider;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;

public class ReservasDelDiaActivity extends ReservasActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        estado_reservas.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshList(){
        String url = UrlProvider.getUrlReservasNaveFecha(currentDate);
        refreshList(url);
    }
    @Override
    protected void setDefaultEstado(){
        defaultEstado = ReservationDBM.ESTADO_TODOS;
    }
    @Override
    protected String errorTextMessage(){
        return "Error al buscar las reservas del día";
    }
    @Override
    protected String getModo(){
        return "Reservas";
    }
    /**
     * An empty override, so tapping a row and scanning with abrePantallaBotado open nothing.
     */
    @Override
    protected void openBotado(long id) {

    }
    @Override
    protected String urlBotado(){
        return "";
    }
}
