/*
 * Reads and writes reservation rows through the shared helper's DAO and builds filtered queries
 * ordered by sail date. Every method catches any exception, prints it and carries on, so callers
 * learn of a failure only through a null list, a false result or nothing at all. getAllEstados
 * lists the status constants in a fixed order with ESTADO_TODOS first.
 */
package ar.com.mitero.sinergiass.botado.entities.dbclasses;

import android.content.Context;
import android.util.Log;

import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.helpers.DateFormater;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReservationDBM extends DatabaseManager {
    public static final String ESTADO_TODOS = "(Todos)";
    public static final String ESTADO_ALTA = "ALTA";
    public static final String ESTADO_ACTIVA = "ACTIVA";
    public static final String ESTADO_BOTADO = "BOTADO";
    public static final String ESTADO_FINALIZADA = "FINALIZADA";
    public static final String ESTADO_VENCIDA = "VENCIDA";

    public ReservationDBM(){
        super();
    }

    public ReservationDBM(Context context){
        super(context);
    }

    public List<String> getAllEstados(){
        List<String> estados = new ArrayList<>();

        estados.add(ESTADO_TODOS);
        estados.add(ESTADO_ALTA);
        estados.add(ESTADO_ACTIVA);
        estados.add(ESTADO_BOTADO);
        estados.add(ESTADO_FINALIZADA);
        estados.add(ESTADO_VENCIDA);

        return estados;
    }

    /**
     * Returns null rather than an empty list if the query throws.
     */
    private List<ReservationEntity> getAll() {
        List<ReservationEntity> list = null;

        try{
            list = DatabaseManager.getHelper().getReservationDao().queryForAll();
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    public List<ReservationEntity> get(int shedId, Calendar day, String estado) {
        return get(shedId, day, 0, estado);
    }

    /**
     * Every other filter is switched off, so only ship_code filters; passing 0 switches that off
     * too and returns every reservation.
     */
    public List<ReservationEntity> get(long shipCode) {
        return get(0, null, shipCode, "");
    }

    /**
     * A zero id, a null day, and a null or empty estado each mean no filter. Example: shedId 3, a
     * day, shipCode 0 and ACTIVA give shed_id = 3 AND sail_date LIKE day-text% AND status =
     * ACTIVA, ordered by sail_date ascending.
     */
    private List<ReservationEntity> get(int shedId, Calendar day, long shipCode, String estado) {
        List<ReservationEntity> list = null;

        try{
            QueryBuilder<ReservationEntity, Integer> queryBuilder = DatabaseManager.getHelper()
                    .getReservationDao().queryBuilder();
            // Only the filters that are set are joined with AND
            boolean first = true;
            Where where = queryBuilder.where();
            // Because 0 means no filter, a shed id of 0 cannot be selected.
            if (shedId != 0){
                where = where.eq(ReservationEntity.SHED_ID_FIELD_NAME, shedId);
                first = false;
            }
            // Every time on that day matches, provided the stored full-format text starts with the
            // day's dbShortFormat text.
            if (day != null){
                if (!first){
                    where = where.and();
                }
                where = where.like(ReservationEntity.SAIL_DATETIME_FIELD_NAME, DateFormater.dbShortFormat.format(day.getTime()) + "%");
                first = false;
            }

            if (shipCode != 0){
                if (!first){
                    where = where.and();
                }
                where = where.eq(ReservationEntity.SHIP_CODE_FIELD_NAME, shipCode);
                first = false;
            }

            // ESTADO_TODOS is not treated specially, so passing it filters for that literal text;
            // pass null or an empty string to get every status.
            if (estado != null && !estado.equals("")){
                if (first){
                    where = where.eq(ReservationEntity.STATUS_FIELD_NAME, estado);
                }else{
                    where = where.and().eq(ReservationEntity.STATUS_FIELD_NAME, estado);
                }
                first = false;
            }
            // With no filter set, the empty where clause is dropped so every reservation is read.
            if (first){
                queryBuilder.setWhere(null);
            }

            // Ordering is on the text column, which is chronological only if dbFullFormat puts
            // larger units first.
            queryBuilder.orderBy(ReservationEntity.SAIL_DATETIME_FIELD_NAME, true);
            PreparedQuery<ReservationEntity> preparedQuery = queryBuilder.prepare();
            Log.v("SPC", preparedQuery.getStatement());
            list = DatabaseManager.getHelper().getReservationDao().query(preparedQuery);
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    public void deleteAll() {
        try{
            // Loads every row and deletes them as a collection; if getAll returned null after a
            // failure, whatever delete then throws is caught.
            DatabaseManager.getHelper().getReservationDao().delete(getAll());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public ReservationEntity add(ReservationEntity reservationEntity) {
        try{
            DatabaseManager.getHelper().getReservationDao().create(reservationEntity);
        }catch (Exception e){
            e.printStackTrace();
        }
        return reservationEntity;
    }

    public List<ReservationEntity> add(List<ReservationEntity> reservationEntities) {
        try{
            // Not a transaction: a failing create ends the loop, leaving earlier rows stored and
            // later ones not, and the list is returned either way.
            for(ReservationEntity entity:reservationEntities){
                DatabaseManager.getHelper().getReservationDao().create(entity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return reservationEntities;
    }

    public boolean update(ReservationEntity reservationEntity) {
        try{
            // createOrUpdate inserts when the id is new, so true means an existing row was
            // replaced, and false covers both a fresh insert and any exception.
            Dao.CreateOrUpdateStatus status = DatabaseManager.getHelper().getReservationDao().createOrUpdate(reservationEntity);
            return status.isUpdated();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null both when no row has this id and when the lookup throws.
     */
    public ReservationEntity getByID(Integer id) {
        ReservationEntity reservationEntity = null;

        try{
            reservationEntity = DatabaseManager.getHelper().getReservationDao().queryForId(id);
        }catch (Exception e){
            e.printStackTrace();
        }
        return reservationEntity;
    }
}
