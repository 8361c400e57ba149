/*
 * Reads the reminder settings object with id 0 from the default Realm; findFirst returns null when
 * no such object is stored.
 */
package app.reminders;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Practice settings operations.
 */
public final class PracticeSettingsQuery {

    public static MeditationSession loadSettings() {
        final RealmQuery<MeditationSession> realmQuery = Realm.getDefaultInstance().where(MeditationSession.class);
        realmQuery.equalTo("id", 0);
        return realmQuery.findFirst();
    }
}
