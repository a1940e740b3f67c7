/*
 * Reuses the launch screen for hauling out, swapping only the endpoint and the mode label.
 */
package ar.com.mitero.sinergiass.botado;

import ar.com.mitero.sinergiass.botado.clients.UrlProvider;

public class IzadoActivity extends BotadoActivity {
    @Override
    protected String urlBotado(){
        return UrlProvider.getUrlIzado();
    }

    @Override
    protected String getModo() { return "Izado"; }
}
