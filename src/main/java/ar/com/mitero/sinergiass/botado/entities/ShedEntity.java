/*
 * Maps one stored shed to an ORMLite table row keyed by its integer id, with its display name;
 * ShedAdapter lists these for spinners.
 */
package ar.com.mitero.sinergiass.botado.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A shed ("nave"). The id is the server's IdNave and is not generated.
 */
@DatabaseTable(tableName = ShedEntity.TABLE_NAME)
public class ShedEntity {

    public static final String TABLE_NAME = "Shed";
    public static final String ID_FIELD_NAME = "_id";
    public static final String NAME_FIELD_NAME = "name";

    @DatabaseField(columnName = ID_FIELD_NAME, canBeNull = false, id = true)
    private int id;
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String name;

    /**
     * No-argument constructor ORMLite uses to create entities when reading rows.
     */
    private ShedEntity(){

    }

    /**
     * ShedAdapter also builds one with id 0 for its "(Todas)" entry, which is never stored.
     */
    public ShedEntity(int id, String name){
        this();
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
