package app.data2;

import app.fields.FieldRef;
import app.mapsnapshot.ActionDispatcher;
import app.model.Course;
import app.model.UserProfile;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public final class CourseRepository {
    /**
     * Sets order to one past the returned number, then attaches the course to the profile with id
     * 0, so that profile must already exist.
     */
    public static final void addProfile(Course profile) {
        Number maxOrder = Realm.getDefaultInstance().where(Course.class).d();
        // A null result starts numbering at 0; otherwise one is added, e.g. 4 gives 5.
        int nextKey = maxOrder == null ? 0 : maxOrder.intValue() + 1;
        profile.order = nextKey;
        Realm realm = Realm.getDefaultInstance();
        realm.n();
        RealmQuery<UserProfile> query = realm.where(UserProfile.class);
        query.a("id", 0);
        UserProfile user = query.c();

        List<Course> allFolders = user.getCourses();

        allFolders.add(profile);

        realm.Z(user);
        realm.y();
    }

    /**
     * Copies eight fields from newProfile onto the stored course with the matching name. Name and
     * order are not copied, so they keep their stored values.
     */
    public static void updateProfileByName(String name, Course newProfile) {
        Realm realm = Realm.getDefaultInstance();
        realm.n();
        RealmQuery<Course> query = realm.where(Course.class);
        query.b.u();
        FieldRef nameField = query.d.a("name", RealmFieldType.STRING);
        query.c.b(nameField.getColumnIndex(), nameField.getNativeType(), name);
        Course profile = (Course) query.c();
        profile.setCount(newProfile.count);
        profile.setTitle(newProfile.title);
        profile.setActive(newProfile.active);
        profile.setSubtitle(newProfile.subtitle);
        profile.setLabel(newProfile.label);
        profile.setImageUrl(newProfile.imageUrl);
        profile.setThumbnailUrl(newProfile.thumbnailUrl);
        profile.setFooter(newProfile.footer);

        realm.y();
    }

    public static void deleteAllProfiles() {
        Realm realm = Realm.getDefaultInstance();
        Realm.Transaction deleteAll = ActionDispatcher.DISPATCH_14;
        realm.V(deleteAll);
    }

    public static synchronized RealmResults<Course> getAllProfiles() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Course> query = realm.where(Course.class);
        RealmResults<Course> results = query.b();

        return results;
    }

}
