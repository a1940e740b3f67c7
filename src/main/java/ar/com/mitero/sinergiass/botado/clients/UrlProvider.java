/*
 * Builds the service URLs by appending a fixed path to the service relative path from Settings.
 * The base is read again on every call, so a changed setting takes effect the next time a URL is
 * built.
 */
package ar.com.mitero.sinergiass.botado.clients;

import ar.com.mitero.sinergiass.botado.helpers.DateFormater;
import ar.com.mitero.sinergiass.botado.helpers.Settings;

import java.util.Calendar;

/**
 * Contiene las diferentes rutas de servicios disponibles
 */
public class UrlProvider {

    public static String getUrlBotado(){
        // No separator is added between base and suffix, so any slash must already end the base;
        // for example, base 'api/' gives 'api/botar'.
        return String.format("%sbotar", Settings.getInstance().getServiceRelativePath());
    }

    public static String getUrlIzado(){
        return String.format("%sizar", Settings.getInstance().getServiceRelativePath());
    }

    public static String getUrlUser(){
        return String.format("%suser", Settings.getInstance().getServiceRelativePath());
    }

    public static String getUrlVersion(){
        return String.format("%sversion", Settings.getInstance().getServiceRelativePath());
    }

    public static String getUrlNaves(){
        return String.format("%snaves", Settings.getInstance().getServiceRelativePath());
    }

    public static String getUrlEmbarcacion(long embarcacion_id){
        // The id is formatted as decimal text, so 42 gives 'embarcacion/42' after the base.
        return String.format("%sembarcacion/%s", Settings.getInstance().getServiceRelativePath(), embarcacion_id);
    }

    public static String getUrlMantenimiento(){
        return String.format("%smantenimiento", Settings.getInstance().getServiceRelativePath());
    }

    public static String getUrlBotadoNaveFecha(Calendar fecha){
        // The nave id is fixed at 0 in all three date URLs; only the leading segment differs.
        return getUrlNaveFecha("nave/0/fecha/", fecha);
    }

    public static String getUrlIzadoNaveFecha(Calendar fecha){
        return getUrlNaveFecha("izados/nave/0/fecha/", fecha);
    }

    public static String getUrlReservasNaveFecha(Calendar fecha){
        return getUrlNaveFecha("reservas/nave/0/fecha/", fecha);
    }

    private static String getUrlNaveFecha(String baseurl, Calendar fecha){
        // The date comes from fecha's time, formatted with DateFormater.dbShortFormat, and ends
        // the URL.
        return String.format("%s%s%s", Settings.getInstance().getServiceRelativePath(), baseurl, DateFormater.dbShortFormat.format(fecha.getTime()));
    }
}
