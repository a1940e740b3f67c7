/*
 * Plain data holder for one reservation record whose dates and Potencia arrive as text;
 * ReservationEntity.fromReserva parses them into the stored form.
 */
package ar.com.mitero.sinergiass.botado.entities.Json;

public class Reserva{
    public int IdReserva;
    public String FechaHoraReserva;
    public String FechaHoraLlegada;
    public int IdNave;
    public String NombreNave;
    public String CodigoCama;
    public long IdEmbarcacion;
    public long CodigoEmbarcacion;
    public String NombreEmbarcacion;
    public String MarcaMotor;
    public String Matricula;
    public String Potencia;
    public String Estado;
}
