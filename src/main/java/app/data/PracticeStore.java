package app.data;

import app.model.ScheduleEntry;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class PracticeStore {

    /**
     * The id becomes one past the returned number, or 0 when it is null. The entry then goes into
     * the schedule entries of the profile with id 0.
     */
    public static final void addMalaPractice(ScheduleEntry practice) {
        Number currentIdNum = Realm.getDefaultInstance().where(ScheduleEntry.class).max("id");
        int nextId;
        if (currentIdNum == null) {
            nextId = 0;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        practice.setId(nextId);

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile user = query.findFirst();

        user.getScheduleEntries().add(practice);
        realm.insertOrUpdate(user);
        realm.commitTransaction();
    }

    public static final void deleteAllMalaPractices() {
        Realm realm = Realm.getDefaultInstance();
        Realm.Transaction deleteAll = TaskHandler.DELETE_MALA_PRACTICES;
        realm.executeTransaction(deleteAll);
    }

    /**
     * Matches on the "calvevexId" field, the server's id. A null lookup is skipped instead of
     * dereferenced, and commitTransaction() still runs either way.
     */
    public static final void deleteMalaPracticeByCalvevexId(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<ScheduleEntry> query = realm.where(ScheduleEntry.class);
        query.equalTo("calvevexId", id);
        ScheduleEntry practice = query.findFirst();
        if (practice != null) {
            practice.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    public static synchronized RealmResults<ScheduleEntry> getAllMalaPractices() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<ScheduleEntry> query = realm.where(ScheduleEntry.class);
        RealmResults<ScheduleEntry> results = query.findAll();

        return results;
    }
}
