package app.data;

import app.model.Assignment;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public final class NoteRepository {

    /**
     * The id becomes one past the returned number, or 0 when it is null, e.g. 2 gives 3. The
     * note is then attached to the profile with id 0.
     */
    public static final void addOfflineMalaPractice(Assignment practice) {
        Number maxId = Realm.getDefaultInstance().where(Assignment.class).max("id");
        int nextKey = maxId == null ? 0 : maxId.intValue() + 1;
        practice.id = nextKey;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile profile = query.findFirst();

        List<Assignment> practices = profile.getAssignments();
        practices.add(practice);

        realm.insertOrUpdate(profile);
        realm.commitTransaction();
    }

    public static final void deleteOfflineMalaPracticeById(int id) {

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmQuery<Assignment> query = realm.where(Assignment.class);
        query.equalTo("id", id);
        // An id that is no longer stored (already deleted) is skipped, and the commit still runs.
        if (query.findFirst() != null) {
            query.findFirst().deleteFromRealm();
        }
        realm.commitTransaction();
    }

    public static synchronized RealmResults<Assignment> getAllOfflineMalaPractices() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Assignment> query = realm.where(Assignment.class);
        RealmResults<Assignment> results = query.findAll();
        return results;
    }

}
