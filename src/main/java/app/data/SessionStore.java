package app.data;

import android.util.Log;

import app.model.Announcement;
import app.model.Event;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public final class SessionStore {

    /**
     * Throws so this holder of static methods is never instantiated, even though the constructor
     * is public.
     */
    public SessionStore() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * The id becomes the next number: 0 when the lookup gives null, otherwise one more, e.g. 2
     * gives 3. The event is then added to the profile with id 0.
     */
    public static final void addOfflineTimePractice(Event practice) {
        Number currentIdNum = Realm.getDefaultInstance().where(Event.class).max("id");
        int nextId;
        if (currentIdNum == null) {
            nextId = 0;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        practice.id = nextId;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile user = query.findFirst();
        user.getEvents().add(practice);
        realm.insertOrUpdate(user);
        realm.commitTransaction();
    }

    /**
     * Matches on "id", the key assigned by addOfflineTimePractice.
     */
    public static final void deleteOfflineTimePracticeById(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<Event> query = realm.where(Event.class);
        query.equalTo("id", id);
        Event practice = query.findFirst();
        // An id that is no longer stored (already deleted) is skipped, and the commit still runs.
        if (practice != null) {
            practice.deleteFromRealm();
        }

        realm.commitTransaction();
    }

    public static synchronized RealmResults<Event> getAllOfflineTimePractices() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Event> query = realm.where(Event.class);
        RealmResults<Event> results = query.findAll();

        return results;
    }

    /**
     * The id becomes one past the returned number, or 0 when it is null. The announcement goes
     * into the schedules list of the profile with id 0.
     */
    public static final void addTimePractice(Announcement timePractice) {

        Number currentIdNum = Realm.getDefaultInstance().where(Announcement.class).max("id");
        int nextId;
        if (currentIdNum == null) {
            nextId = 0;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        timePractice.setId(nextId);

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile user = query.findFirst();

        List<Announcement> announcements = user.getSchedules();

        announcements.add(timePractice);

        realm.insertOrUpdate(user);

        // Logs the whole schedules list on every add, so each log line grows with the list.
        Log.d("CRUDTimerPractices", "addTimePractice: " + user.getSchedules().toString());
        realm.commitTransaction();
    }

    public static final void deleteAllTimePractices() {
        Realm realm = Realm.getDefaultInstance();
        Realm.Transaction deleteAll = TaskHandler.DELETE_TIMER_PRACTICES;
        realm.executeTransaction(deleteAll);
    }

    /**
     * Matches on "calvevexId", the server's id, not on the local id. The found item is logged before
     * deleteFromRealm() is called on it.
     */
    public static final synchronized void deleteTimePracticeByCalvevexId(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<Announcement> query = realm.where(Announcement.class);
        query.equalTo("calvevexId", id);
        Announcement timePractice = query.findFirst();
        Log.d("CRUDTimerPractices", "deleteTimePractice: " + timePractice.toString());
        timePractice.deleteFromRealm();

        realm.commitTransaction();

    }

    public static synchronized RealmResults<Announcement> getAllTimePractices() {

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Announcement> query = realm.where(Announcement.class);
        RealmResults<Announcement> results = query.findAll();
        Log.d("CRUDTimerPracrices", "getAllTimePractice: " + results.toString());

        return results;
    }

}
