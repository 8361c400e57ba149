package app.data2;

import app.model.Event;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class SessionStore {

    /**
     * Capacity becomes the next number: 0 when the lookup gives null, otherwise one more, e.g. 2
     * gives 3. The event is then added to the profile with id 0.
     */
    public static final void addReminder(Event reminder) {
        Number currentIdNum = Realm.getDefaultInstance().where(Event.class).d();
        int nextId;
        if (currentIdNum == null) {
            nextId = 0;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        reminder.capacity = nextId;

        Realm realm = Realm.getDefaultInstance();
        realm.n();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.a("id", 0);
        UserProfile user = query.c();
        user.getEvents().add(reminder);
        realm.Z(user);
        realm.y();
    }

    /**
     * Matches on "id"; the capacity assigned by addReminder plays no part here.
     */
    public static final void deleteReminderById(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.n();
        RealmQuery<Event> query = realm.where(Event.class);
        query.a("id", id);
        Event reminder = query.c();
        reminder.V();

        realm.y();
    }

    public static synchronized RealmResults<Event> getAllReminders() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Event> query = realm.where(Event.class);
        RealmResults<Event> results = query.b();

        return results;
    }

}
