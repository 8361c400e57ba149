package app.reminders;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Daily reminder model.
 */
public class DailyReminder extends RealmObject {
    @PrimaryKey
    public int id;
    public long timestamp;

    public DailyReminder(final long timestamp) {
        this.timestamp = timestamp;
    }

    public DailyReminder() {
    }

    public long getTimestamp() {
        return  timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public int getId() {
        // The alarm's request code; each stored reminder gets its own.
        return id;
    }
}
