/*
 * Holds one process-wide DataSQLiteHelper in a static volatile field, created by double-checked
 * locking in initHelper; getHelper throws until that has happened. Subclass constructors call
 * initHelper, so the first Context passed builds the helper and later ones are only stored in ctx.
 */
package ar.com.mitero.sinergiass.botado.entities.dbclasses;

import android.content.Context;

public class DatabaseManager{
    private static volatile DataSQLiteHelper dataSQLiteHelper;
    private static Object syncObject = new Object();
    private Context ctx;

    public static DataSQLiteHelper getHelper() throws Exception{
        if(DatabaseManager.dataSQLiteHelper == null)
            throw new Exception("DataSQLiteHelper not initialized.");
        return DatabaseManager.dataSQLiteHelper;
    }

    public static void initHelper(Context context){
        if(DatabaseManager.dataSQLiteHelper == null){
            synchronized (syncObject) {
                if(DatabaseManager.dataSQLiteHelper == null)
                    DatabaseManager.dataSQLiteHelper = new DataSQLiteHelper(context);
            }
        }
    }

    protected Context getContext() {
        return ctx;
    }

    /**
     * ctx is still null here, so this constructor works only after a helper already exists.
     */
    protected DatabaseManager(){
        initHelper(this.ctx);
    }

    protected DatabaseManager(Context context){
        this.ctx = context;
        initHelper(context);
    }
}
