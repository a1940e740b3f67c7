/*
 * Follows the same pattern as ReservationDBM for ShedEntity rows: each operation goes through the
 * shared helper's shed DAO, catches and prints every exception, and reports failure only through
 * null, false or the returned argument. Unlike ReservationDBM, getAll is public and a single row
 * can be deleted by id.
 */
package ar.com.mitero.sinergiass.botado.entities.dbclasses;

import android.content.Context;

import ar.com.mitero.sinergiass.botado.entities.ShedEntity;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public class ShedDBM extends DatabaseManager {

    public ShedDBM(){
        super();
    }

    public ShedDBM(Context context){
        super(context);
    }

    public void deleteAll() {
        try{
            // If getAll fails it returns null, and whatever delete then throws is caught here.
            DatabaseManager.getHelper().getShedDao().delete(getAll());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<ShedEntity> getAll() {
        List<ShedEntity> list = null;

        try{
            list = DatabaseManager.getHelper().getShedDao().queryForAll();
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    public void deleteByID(int id) {
        try{
            // The count of deleted rows is discarded, so a missing id and a successful delete look
            // the same to callers.
            DatabaseManager.getHelper().getShedDao().deleteById(id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public ShedEntity add(ShedEntity shedEntity) {
        try{
            DatabaseManager.getHelper().getShedDao().create(shedEntity);
        }catch (Exception e){
            e.printStackTrace();
        }
        return shedEntity;
    }

    public List<ShedEntity> add(List<ShedEntity> shedEntities) {
        try{
            // Stops at the first failing create, leaving earlier sheds stored.
            for(ShedEntity entity:shedEntities){
                DatabaseManager.getHelper().getShedDao().create(entity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return shedEntities;
    }

    public boolean update(ShedEntity shedEntity) {
        try{
            // True only when createOrUpdate replaced an existing row; a fresh insert returns
            // false, as does any exception.
            Dao.CreateOrUpdateStatus status = DatabaseManager.getHelper().getShedDao().createOrUpdate(shedEntity);
            if(status.isUpdated()){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public ShedEntity getByID(Integer id) {
        ShedEntity shedEntity = null;

        try{
            shedEntity = DatabaseManager.getHelper().getShedDao().queryForId(id);
        }catch (Exception e){
            e.printStackTrace();
        }
        return shedEntity;
    }
}
