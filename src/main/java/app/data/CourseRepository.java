/*
 * Static helpers for courses and for the one user profile kept under id 0 in the default Realm.
 * Most writes begin a transaction, query a managed object, change it in place and commit, while
 * deleteAllCourses and saveUser hand a Realm.Transaction to executeTransaction instead. addCourse,
 * updateUser and deleteUser expect profile id 0 to exist already.
 */
package app.data;

import android.util.Log;

import app.model.Course;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public final class CourseRepository {
    public static final void addCourse(Course course) {
        // Finds the highest stored order. max gives null when no course exists, so the first
        // course gets 0, and a highest order of 4 gives 5. This read runs before the transaction
        // begins.
        Number maxOrder = Realm.getDefaultInstance().where(Course.class).max("order");
        int nextKey = maxOrder == null ? 0 : maxOrder.intValue() + 1;
        course.order = nextKey;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile user = query.findFirst();

        // Adding to the profile's managed list inside the transaction is what stores the course
        // and links it to the profile.
        List<Course> courses = user.getCourses();

        courses.add(course);

        realm.insertOrUpdate(user);
        realm.commitTransaction();
    }

    /**
     * Copies eight fields from newCourse onto the stored course with the matching name. Order is
     * not copied, so it keeps its stored value.
     */
    public static void updateCourseByName(String name, Course newCourse) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<Course> query = realm.where(Course.class);
        query.equalTo("name", name);
        Course course = query.findFirst();
        // A name that no stored course has changes nothing, and the commit still runs.
        if (course != null) {
            course.setId(newCourse.id);
            course.setName(newCourse.name);
            course.setMalaCourse(newCourse.isMalaCourse);
            course.setTimeGoal(newCourse.timeGoal);
            course.setRepetitionsGoal(newCourse.repetitionsGoal);
            course.setInitialSeconds(newCourse.initialSeconds);
            course.setInitialRepetitions(newCourse.initialRepetitions);
            course.setRelationshipId(newCourse.relationshipId);
        }

        realm.commitTransaction();
    }

    public static void deleteAllCourses() {
        Realm realm = Realm.getDefaultInstance();
        // The deletion itself lives in ActionDispatcher.DELETE_ALL_COURSES. executeTransaction
        // begins, runs and commits it, and cancels the transaction if it throws.
        Realm.Transaction deleteAll = ActionDispatcher.DELETE_ALL_COURSES;
        realm.executeTransaction(deleteAll);
    }

    /**
     * Returns every stored course as live RealmResults. These follow later writes and may only be
     * used on the thread whose Realm instance produced them.
     */
    public static synchronized RealmResults<Course> getAllCourses() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Course> query = realm.where(Course.class);
        RealmResults<Course> results = query.findAll();

        return results;
    }

    /**
     * Copies each profile field from user onto the stored profile with id 0. That profile's own id
     * key and its course list are left untouched.
     */
    public static void updateUser(UserProfile user) {
        Log.d("USER", "getUserById: " + user.toString());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);

        query.equalTo("id", 0);
        UserProfile profile = query.findFirst();
        profile.setFirstName(user.firstName);
        profile.setEmail(user.email);
        profile.setActive(user.active);
        profile.setToken(user.token);
        profile.setLastName(user.lastName);
        profile.setPhone(user.phone);
        profile.setBio(user.bio);
        profile.setUserId(user.userId);
        profile.setGluuId(user.gluuId);
        profile.setOauthToken(user.oauthToken);
        profile.setEntries(user.entries);

        profile.setSchedules(user.schedules);

        Log.d("USER", "updateUserById: " + profile.toString());
        realm.insertOrUpdate(profile);
        realm.commitTransaction();
    }

    public static void deleteUser() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile user = query.findFirst();
        // The profile is logged before deleteFromRealm, since a deleted Realm object can no longer
        // be read.
        Log.d("USER", "deleteUserById: " + user.toString());
        user.deleteFromRealm();

        realm.commitTransaction();
    }

    /**
     * Wraps user in a UserSyncCallback, whose execute creates a new profile under the next key
     * rather than updating id 0.
     */
    public static void saveUser(UserProfile user) {
        Realm realm = Realm.getDefaultInstance();
        UserSyncCallback transaction = new UserSyncCallback(user);
        realm.executeTransaction(transaction);
    }

    public static UserProfile getUser() {

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        // findFirst gives null when no profile with id 0 is stored, so callers must handle null.
        UserProfile results = query.findFirst();

        return results;
    }

}
