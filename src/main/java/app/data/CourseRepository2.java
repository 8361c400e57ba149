package app.data;

import android.util.Log;

import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class CourseRepository2 {

    /**
     * Copies every field of user, including entries and schedules, onto the profile with id 0. The
     * lists in user replace the stored ones.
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

    /**
     * Removes the profile with id 0, which every repository here reads and writes through.
     */
    public static void deleteUser() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile user = query.findFirst();
        Log.d("USER", "deleteUserById: " + user.toString());
        user.deleteFromRealm();

        realm.commitTransaction();
    }

    /**
     * Wraps items in a UserSyncCallback, whose execute creates a new profile under the next key
     * rather than updating id 0.
     */
    public static void saveUser(UserProfile items) {
        Realm realm = Realm.getDefaultInstance();
        UserSyncCallback realmInstance = new UserSyncCallback(items);
        realm.executeTransaction(realmInstance);
    }

    /**
     * Returns the profile with id 0, the one every add method attaches to.
     */
    public static UserProfile getUser() {

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.equalTo("id", 0);
        UserProfile results = query.findFirst();

        return results;
    }

}
