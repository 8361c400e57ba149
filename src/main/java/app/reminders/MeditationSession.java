package app.reminders;

import io.realm.MeditationSessionProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model loaded by {@link PracticeSettingsQuery}.
 */
public class MeditationSession extends RealmObject implements MeditationSessionProxyInterface {
    public int hours;
    public int minutes;
    public int seconds;
    public int count;
    public int interval;
    public String label;

    public MeditationSession(final int hours,
                             final int minutes,
                             final int seconds,
                             final int count,
                             final int interval,
                             final String label) {
        // When Realm creates a proxy subclass, the object context is injected before any field is
        // assigned.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.count = count;
        this.interval = interval;
        this.label = label;
    }

    public MeditationSession() {
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    @Override
    public int getId() {
        // Always returns 0, which matches the id 0 that PracticeSettingsQuery looks up.
        return 0;
    }

    @Override
    public int getHours() {
        return hours;
    }

    public void setHours(final int hours) {
        this.hours = hours;
    }

    @Override
    public int getMinutes() {
        return this.minutes;
    }

    public void setMinutes(final int minutes) {
        this.minutes = minutes;
    }

    @Override
    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(final int seconds) {
        this.seconds = seconds;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    @Override
    public int getInterval() {
        return this.interval;
    }

    public void setInterval(final int interval) {
        this.interval = interval;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public final String getLabelOrEmpty() {
        // Never returns null: a missing label becomes the empty string.
        return this.getLabel() != null ? this.getLabel() : "";
    }
}
