package app.data;

import app.model.Event;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class SessionStore {

    /**
     * The id becomes the next number: 0 when the lookup gives null, otherwise one more, e.g. 2
     * gives 3. The event is then added to the profile with id 0.
     */
    public static final void addReminder(Event reminder) {
        Number currentIdNum = Realm.getDefaultInstance().where(Event.class).max("id");
        int nextId;
        if (currentIdNum == null) {
            nextId = 0;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        reminder.id = nextId;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile user = query.findFirst();
        user.getEvents().add(reminder);
        realm.insertOrUpdate(user);
        realm.commitTransaction();
    }

    /**
     * Matches on "id", the key assigned by addReminder.
     */
    public static final void deleteReminderById(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<Event> query = realm.where(Event.class);
        query.equalTo("id", id);
        Event reminder = query.findFirst();
        // An id that is no longer stored (already deleted) is skipped, and the commit still runs.
        if (reminder != null) {
            reminder.deleteFromRealm();
        }

        realm.commitTransaction();
    }

    public static synchronized RealmResults<Event> getAllReminders() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Event> query = realm.where(Event.class);
        RealmResults<Event> results = query.findAll();

        return results;
    }

}
