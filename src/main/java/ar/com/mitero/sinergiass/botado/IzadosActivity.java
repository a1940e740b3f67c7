/*
 * Adapts the reservation list for haul-outs. The list refreshes from the izado-by-date URL for
 * currentDate, and tapping an entry opens IzadoActivity. The default estado is ESTADO_BOTADO. The
 * remaining overrides supply the izado URL, mode label and error text, and return false for
 * getMuestraSalida.
 */
package ar.com.mitero.sinergiass.botado;

import android.content.Intent;

import ar.com.mitero.sinergiass.botado.clients.UrlProvider;
import ar.com.mitero.sinergiass.botado.entities.dbclasses.ReservationDBM;

public class IzadosActivity extends ReservasActivity {

    @Override
    protected void refreshList() {
        refreshList(UrlProvider.getUrlIzadoNaveFecha(currentDate));
    }

    @Override
    protected void openBotado(long id) {
        Intent intent = new Intent(this, IzadoActivity.class);
        // The id is cast to int because BotadoActivity reads it with getIntExtra. A long extra
        // would not be found there and would read as 0.
        intent.putExtra(BotadoActivity.ID_RESERVA_EXTRA, (int)id );
        startActivity(intent);
    }

    @Override
    protected String urlBotado() {
        return UrlProvider.getUrlIzado();
    }

    @Override
    protected void setDefaultEstado() {
        defaultEstado = ReservationDBM.ESTADO_BOTADO;
    }

    @Override
    protected String errorTextMessage() {
        return "Error al buscar los izados";
    }

    @Override
    protected String getModo() {
        return "Izado";
    }

    @Override
    protected boolean getMuestraSalida() {return false;}

}
