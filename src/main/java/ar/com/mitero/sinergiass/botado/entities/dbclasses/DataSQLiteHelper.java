/*
 * Opens the app's SQLite database through ORMLite and owns the schema for the shed and reservation
 * tables. onCreate builds both tables; onUpgrade drops and recreates both, so every version bump
 * discards all stored rows. Each DAO getter creates its DAO on the first call, caches it in a
 * field and returns null if getDao throws. DatabaseManager holds the one instance.
 */
package ar.com.mitero.sinergiass.botado.entities.dbclasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ar.com.mitero.sinergiass.botado.entities.ReservationEntity;
import ar.com.mitero.sinergiass.botado.entities.ShedEntity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataSQLiteHelper  extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "botado.db";
    /**
     * Raising this number triggers onUpgrade, which wipes and rebuilds both tables; raise it
     * whenever an entity's columns change.
     */
    private static final int DATABASE_VERSION = 18121701;

    private Dao<ShedEntity, Integer> shedDao;
    private Dao<ReservationEntity, Integer> reservationDao;

    DataSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failure here is rethrown unchecked, so opening the database fails; onUpgrade, by
        // contrast, only prints its failures.
        try {
            TableUtils.createTable(connectionSource, ShedEntity.class);
            TableUtils.createTable(connectionSource, ReservationEntity.class);
        } catch (Exception e) {
            Log.e(DataSQLiteHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Reservation is dropped before Shed and Shed is created first; the true flag makes a
            // missing table no error. An exception stops the sequence and is only printed.
            TableUtils.dropTable(connectionSource, ReservationEntity.class, true);
            TableUtils.dropTable(connectionSource, ShedEntity.class, true);
            TableUtils.createTable(connectionSource, ShedEntity.class);
            TableUtils.createTable(connectionSource, ReservationEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    Dao<ShedEntity, Integer> getShedDao() {
        if (shedDao == null) {
            try {
                shedDao = getDao(ShedEntity.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return shedDao;
    }

    Dao<ReservationEntity, Integer> getReservationDao() {
        if (reservationDao == null) {
            try {
                reservationDao = getDao(ReservationEntity.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return reservationDao;
    }

    @Override
    public void close() {
        super.close();
    }
}
