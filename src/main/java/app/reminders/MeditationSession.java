/*
 * Realm-persisted record of the reminder settings: a start hour and minute code, an end hour and
 * minute code, how many reminders to send and an optional message. Each value is a plain public
 * field with a matching getter and setter, and none of the setters checks ranges.
 */
package app.reminders;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of the daily reminder settings, loaded by {@link PracticeSettingsQuery}.
 */
public class MeditationSession extends RealmObject {
    /**
     * Primary key, so Realm cannot hold two settings objects with the same id in this table.
     */
    @PrimaryKey
    public int id;
    public int fromHour;
    public int fromMinuteCode;
    public int toHour;
    public int toMinuteCode;
    /**
     * Not checked here; the limit on the count is applied by the screen's click listeners.
     */
    public int reminderCount;
    public String message;

    /**
     * The constructor leaves id at its int default of 0, so an object built here takes the key the
     * settings query looks up.
     */
    public MeditationSession(final int fromHour,
                             final int fromMinuteCode,
                             final int toHour,
                             final int toMinuteCode,
                             final int reminderCount,
                             final String message) {
        this.fromHour = fromHour;
        this.fromMinuteCode = fromMinuteCode;
        this.toHour = toHour;
        this.toMinuteCode = toMinuteCode;
        this.reminderCount = reminderCount;
        this.message = message;
    }

    /**
     * No-argument constructor, which Realm needs in order to build instances when reading from the
     * database.
     */
    public MeditationSession() {
    }

    public int getId() {
        // The stored settings have id 0, the one PracticeSettingsQuery looks up.
        return id;
    }

    public int getFromHour() {
        return fromHour;
    }

    public void setFromHour(final int fromHour) {
        this.fromHour = fromHour;
    }

    public int getFromMinuteCode() {
        return this.fromMinuteCode;
    }

    public void setFromMinuteCode(final int fromMinuteCode) {
        this.fromMinuteCode = fromMinuteCode;
    }

    public int getToHour() {
        return toHour;
    }

    public void setToHour(final int toHour) {
        this.toHour = toHour;
    }

    public int getToMinuteCode() {
        return this.toMinuteCode;
    }

    public void setToMinuteCode(final int toMinuteCode) {
        this.toMinuteCode = toMinuteCode;
    }

    public int getReminderCount() {
        return this.reminderCount;
    }

    public void setReminderCount(final int reminderCount) {
        this.reminderCount = reminderCount;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public final String getLabelOrEmpty() {
        // Never returns null: a missing message becomes the empty string.
        return this.getMessage() != null ? this.getMessage() : "";
    }
}
