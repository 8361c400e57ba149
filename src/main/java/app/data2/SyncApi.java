package app.data2;

import app.model.Attendee;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class SyncApi {

    /**
     * Level becomes one past the returned number, or 0 when it is null, e.g. 7 gives 8. The
     * attendee then joins the profile with id 0.
     */
    public static final void addGoal(Attendee goal) {
        Number currentIdNum = Realm.getDefaultInstance().where(Attendee.class).d();
        int nextId;
        if (currentIdNum == null) {
            nextId = 0;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        goal.level = nextId;

        Realm realm = Realm.getDefaultInstance();
        realm.n();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.a("id", 0);
        UserProfile user = query.c();
        user.getAttendees().add(goal);
        realm.Z(user);
        realm.y();
    }

    /**
     * Matches on the "id" field, not on the level assigned in addGoal.
     */
    public static final void deleteGoalById(int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.n();
        RealmQuery<Attendee> query = realm.where(Attendee.class);
        query.a("id", id);
        Attendee goal = query.c();
        goal.V();

        realm.y();
    }

    public static RealmResults<Attendee> getAllGoals() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Attendee> query = realm.where(Attendee.class);
        RealmResults<Attendee> results = query.b();

        return results;
    }

}
