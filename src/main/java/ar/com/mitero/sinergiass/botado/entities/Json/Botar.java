/*
 * Data object whose four identity fields are copied from the Settings singleton each time an
 * instance is created, before any constructor body runs; the three-argument constructor then fills
 * in the shed id, reservation id and boat code.
 */
package ar.com.mitero.sinergiass.botado.entities.Json;

import ar.com.mitero.sinergiass.botado.helpers.Settings;

public class Botar {
    public String username = Settings.getInstance().getUsername();
    public String DeviceId = Settings.getInstance().getDeviceId();
    public int AppVersionCode = Settings.getInstance().getVersionCode();
    public String AppVersionName = Settings.getInstance().getVersionName();

    public int IdNave;
    public int IdReserva;
    public long CodigoEmbarcacion;

    public Botar() {}

    public Botar(int shed_id, int reservation_id, long code) {
        this();
        this.IdNave = shed_id;
        this.IdReserva = reservation_id;
        this.CodigoEmbarcacion = code;
    }
}
