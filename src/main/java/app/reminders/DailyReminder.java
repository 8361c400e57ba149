package app.reminders;

import io.realm.DailyReminderProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Daily reminder model.
 */
public class DailyReminder extends RealmObject implements DailyReminderProxyInterface {
    public long timestamp;

    public DailyReminder(final long timestamp) {
        // When Realm creates a proxy subclass, the object context is injected before the timestamp
        // is assigned.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.timestamp = timestamp;
    }

    public DailyReminder() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long getTimestamp() {
        return  timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getId() {
        // Always returns 0, so every reminder reports the same id.
        return 0;
    }
}
