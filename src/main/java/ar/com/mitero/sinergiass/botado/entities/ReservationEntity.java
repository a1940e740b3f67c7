/*
 * Maps one reservation row to an ORMLite table, with column names kept as public constants so
 * ReservationDBM can build queries on them. The two date-times are stored as text in
 * DateFormater.dbFullFormat: the full constructor and setters format a Calendar into that text,
 * and the getters parse it back on each read. fromReserva converts a Reserva record, falling back
 * to the current time or to 0 for each field it cannot parse.
 */
package ar.com.mitero.sinergiass.botado.entities;

import ar.com.mitero.sinergiass.botado.entities.Json.Reserva;
import ar.com.mitero.sinergiass.botado.helpers.DateFormater;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Changing the table name or any column constant changes the schema, and an existing install only
 * picks that up when DataSQLiteHelper's DATABASE_VERSION is raised and onUpgrade rebuilds the
 * tables.
 */
@DatabaseTable(tableName = ReservationEntity.TABLE_NAME)
public class ReservationEntity {

    public static final String TABLE_NAME = "Reservation";
    public static final String ID_FIELD_NAME = "_id";
    public static final String FECHA_LLEGADA_FIELD_NAME = "fecha_llegada";
    public static final String SAIL_DATETIME_FIELD_NAME = "sail_date";
    public static final String SHED_ID_FIELD_NAME = "shed_id";
    public static final String BED_CODE_FIELD_NAME = "bed_code";
    public static final String SHIP_ID_FIELD_NAME = "ship_id";
    public static final String SHIP_CODE_FIELD_NAME = "ship_code";
    public static final String SHED_NAME_FIELD_NAME = "shed_name";
    public static final String SHIP_NAME_FIELD_NAME = "ship_name";
    public static final String ENGINE_MANUFACTURER_FIELD_NAME = "engine_manufacturer";
    public static final String PLATE_FIELD_NAME = "plate";
    public static final String POWER_FIELD_NAME = "power";
    public static final String STATUS_FIELD_NAME = "status";
    /**
     * The id comes from the source record and is not generated, so add throws (and logs) for an id
     * already stored, while update's createOrUpdate overwrites that row.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, canBeNull = false, id = true)
    private int id;
    /**
     * Kept as text in dbFullFormat; ReservationDBM's day filter matches it with LIKE on the day's
     * dbShortFormat text plus %, so stored values must begin with that text to be found.
     */
    @DatabaseField(columnName = SAIL_DATETIME_FIELD_NAME)
    private String sail_date;
    @DatabaseField(columnName = FECHA_LLEGADA_FIELD_NAME)
    private String fecha_llegada;
    @DatabaseField(columnName = SHED_ID_FIELD_NAME)
    private int shed_id;
    @DatabaseField(columnName = BED_CODE_FIELD_NAME)
    private String bed_code;
    @DatabaseField(columnName = SHIP_ID_FIELD_NAME)
    private long ship_id;
    @DatabaseField(columnName = SHIP_CODE_FIELD_NAME)
    private long ship_code;
    @DatabaseField(columnName = SHED_NAME_FIELD_NAME)
    private String shed_name;
    @DatabaseField(columnName = SHIP_NAME_FIELD_NAME)
    private String ship_name;
    @DatabaseField(columnName = ENGINE_MANUFACTURER_FIELD_NAME)
    private String engine_manufacturer;
    @DatabaseField(columnName = PLATE_FIELD_NAME)
    private String plate;
    /**
     * Filled from Reserva's text Potencia by fromReserva, which stores 0 when that text is not a
     * whole number.
     */
    @DatabaseField(columnName = POWER_FIELD_NAME)
    private int power;
    @DatabaseField(columnName = STATUS_FIELD_NAME)
    private String status;

    /**
     * ORMLite builds the rows it reads through this no-argument constructor; keeping it private
     * leaves the full constructor as the only public way in.
     */
    private ReservationEntity(){

    }

    /**
     * Both Calendars must be non-null; they are formatted to text at once, so changing them
     * afterwards does not touch this entity.
     */
    public ReservationEntity(int id, Calendar sail_date, Calendar fecha_llegada, int shed_id, String bed_code,
                             long ship_id, long ship_code, String shed_name, String ship_name, String engine,
                             String plate, int power, String status){
        this();
        this.id = id;
        this.sail_date = DateFormater.dbFullFormat.format(sail_date.getTime());
        this.fecha_llegada = DateFormater.dbFullFormat.format(fecha_llegada.getTime());
        this.shed_id = shed_id;
        this.bed_code = bed_code;
        this.ship_id = ship_id;
        this.ship_code = ship_code;
        this.shed_name = shed_name;
        this.ship_name = ship_name;
        this.engine_manufacturer = engine;
        this.plate = plate;
        this.power = power;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Parses the stored text on every call into a fresh Calendar, so mutating the result does not
     * change the entity; if parsing throws ParseException, the trace is printed and the current
     * time is returned.
     */
    public Calendar getSail_date() {
        try {
            Calendar _sail_date = Calendar.getInstance();
            _sail_date.setTime(DateFormater.dbFullFormat.parse(sail_date));
            return _sail_date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance();
    }

    public void setSail_date(Calendar sail_date) {
        this.sail_date = DateFormater.dbFullFormat.format(sail_date.getTime());
    }

    /**
     * Same parse-on-read behaviour and current-time fallback as getSail_date, applied to the
     * arrival text.
     */
    public Calendar getFecha_llegada() {
        try {
            Calendar fecha = Calendar.getInstance();
            fecha.setTime(DateFormater.dbFullFormat.parse(fecha_llegada));
            return fecha;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance();
    }

    public void setFecha_llegada(Calendar fecha_llegada) {
        this.fecha_llegada = DateFormater.dbFullFormat.format(fecha_llegada.getTime());
    }

    public int getShed_id() {
        return shed_id;
    }

    public void setShed_id(int shed_id) {
        this.shed_id = shed_id;
    }

    public String getBed_code() {
        return bed_code;
    }

    public void setBed_code(String bed_code) {
        this.bed_code = bed_code;
    }

    public long getShip_id() {
        return ship_id;
    }

    public void setShip_id(long ship_id) {
        this.ship_id = ship_id;
    }

    public long getShip_code() {
        return ship_code;
    }

    public void setShip_code(long ship_code) {
        this.ship_code = ship_code;
    }

    public String getShed_name() {
        return shed_name;
    }

    public void setShed_name(String shed_name) {
        this.shed_name = shed_name;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getEngine_manufacturer() {
        return engine_manufacturer;
    }

    public void setEngine_manufacturer(String engine_manufacturer) {
        this.engine_manufacturer = engine_manufacturer;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Each conversion has its own try block, so a bad field falls back only for itself: dates fall
     * back to the current time and power to 0.
     */
    public static ReservationEntity fromReserva(Reserva reserva) {
        Calendar reservationDate = Calendar.getInstance();
        try{
            // FechaHoraReserva becomes sail_date; any exception, including one from a null string,
            // leaves the calendar at the current time.
            reservationDate.setTime(DateFormater.dbFullFormat.parse(reserva.FechaHoraReserva));
        }catch (Exception e){
            e.printStackTrace();
        }

        Calendar arriveDate = Calendar.getInstance();
        try{
            arriveDate.setTime(DateFormater.dbFullFormat.parse(reserva.FechaHoraLlegada));
        }catch (Exception e){
            e.printStackTrace();
        }

        int power = 0;
        try{
            // Integer.valueOf accepts only an optional sign and decimal digits: "115" gives 115,
            // but "115 HP", "", null or a value beyond int range throws, and power stays 0 with
            // nothing logged.
            power = Integer.valueOf(reserva.Potencia);
        }catch (Exception ex){

        }

        // Argument order follows the constructor: IdNave and NombreNave become shed_id and
        // shed_name, IdEmbarcacion becomes ship_id, and Matricula becomes plate.
        return new ReservationEntity(reserva.IdReserva, reservationDate, arriveDate, reserva.IdNave,
                reserva.CodigoCama,reserva.IdEmbarcacion,reserva.CodigoEmbarcacion, reserva.NombreNave,
                reserva.NombreEmbarcacion, reserva.MarcaMotor, reserva.Matricula, power, reserva.Estado);
    }
}
