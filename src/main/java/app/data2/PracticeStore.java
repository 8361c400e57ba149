package app.data2;

import app.data.RealmRegistrar;
import app.model.ScheduleEntry;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class PracticeStore {

    /**
     * Rank becomes one past the returned number, or 0 when it is null. The entry then goes into
     * the schedule entries of the profile with id 0.
     */
    public static final void addCalvevex(ScheduleEntry reminder) {
        Number currentIdNum = Realm.getDefaultInstance().where(ScheduleEntry.class).d();
        int nextId;
        if (currentIdNum == null) {
            nextId = 0;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        reminder.setRank(nextId);

        Realm realm = Realm.getDefaultInstance();
        realm.n();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.a("id", 0);
        UserProfile user = query.c();

        user.getScheduleEntries().add(reminder);
        realm.Z(user);
        realm.y();
    }

    public static final void deleteAllTergars() {
        Realm realm = Realm.getDefaultInstance();
        Realm.Transaction deleteAll = RealmRegistrar.DELETE_ALL;
        realm.V(deleteAll);
    }

    /**
     * Matches on the "calvevexId" field. A null lookup is skipped instead of dereferenced, and
     * realm.y() still runs either way.
     */
    public static final void deleteCalvevexById(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.n();
        RealmQuery<ScheduleEntry> query = realm.where(ScheduleEntry.class);
        query.a("calvevexId", id);
        ScheduleEntry nullableValue = query.c();
        if (nullableValue != null) {
            nullableValue.V();
        }
        realm.y();
    }

    public static synchronized RealmResults<ScheduleEntry> getAllTergars() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<ScheduleEntry> query = realm.where(ScheduleEntry.class);
        RealmResults<ScheduleEntry> results = query.b();

        return results;
    }
}
