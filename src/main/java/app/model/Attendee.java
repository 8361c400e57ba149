package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for a practice to delete on the server: its type ("MALA" or timer) and remote
 * code.
 */
public class Attendee extends RealmObject {

    public String code;

    public String type;

    @PrimaryKey
    public int id;

    public Attendee() {
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
