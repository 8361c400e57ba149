package app.data;

import app.model.Attendee;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class SyncApi {

    /**
     * The id becomes one past the returned number, or 0 when it is null, e.g. 7 gives 8. The
     * attendee then joins the profile with id 0.
     */
    public static final void addPendingDelete(Attendee pendingDelete) {
        Number currentIdNum = Realm.getDefaultInstance().where(Attendee.class).max("id");
        int nextId;
        if (currentIdNum == null) {
            nextId = 0;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        pendingDelete.id = nextId;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile user = query.findFirst();
        user.getAttendees().add(pendingDelete);
        realm.insertOrUpdate(user);
        realm.commitTransaction();
    }

    /**
     * Matches on the "id" field, the key assigned in addPendingDelete.
     */
    public static final void deletePendingDeleteById(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<Attendee> query = realm.where(Attendee.class);
        query.equalTo("id", id);
        Attendee pendingDelete = query.findFirst();
        pendingDelete.deleteFromRealm();

        realm.commitTransaction();
    }

    /**
     * Drops every pending delete, once a full sync has brought the server's list.
     */
    public static void clear() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Attendee.class);
        realm.commitTransaction();
    }

    public static RealmResults<Attendee> getAllPendingDeletes() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Attendee> query = realm.where(Attendee.class);
        RealmResults<Attendee> results = query.findAll();

        return results;
    }

}
