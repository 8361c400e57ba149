package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.u0_2;

import java.util.Date;

/**
 * Realm model for one dated entry; instances sort by scheduledAt.
 */
public class ScheduleEntry extends RealmObject implements u0_2, Comparable {

    public String headline;

    public String instructor;

    public Date scheduledAt;

    public String notes;

    public String room;

    public String location;

    public int weight;

    public int priority;

    public int slot;

    public int rank;

    public int capacity;

    public int sequence;

    public ScheduleEntry() {
        // Lets a Realm proxy attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public boolean m() {
        // Always false; no field backs it.
        return false;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setScheduledAt(Date scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * d returns rank, e priority, j weight, n capacity, o sequence and p slot.
     */
    @Override
    public int d() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int e() {
        return priority;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * f returns headline, g notes, h location, k instructor and l room.
     */
    @Override
    public String f() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    @Override
    public String g() {
        return notes;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    @Override
    public String h() {
        return location;
    }

    @Override
    public Date i() {
        return scheduledAt;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int j() {
        return weight;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    @Override
    public String k() {
        return instructor;
    }

    @Override
    public String l() {
        return room;
    }

    @Override
    public int n() {
        return capacity;
    }

    @Override
    public int o() {
        return sequence;
    }

    @Override
    public int p() {
        return slot;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    // Orders entries by their scheduled date
    @Override
    public final int compareTo(Object another) {
        // Throws ClassCastException when given anything that is not a ScheduleEntry.
        ScheduleEntry other = (ScheduleEntry) another;
        // Throws NullPointerException when either entry has a null scheduledAt.
        return i().compareTo(other.i());
    }

    @Override
    public final boolean equals(Object obj) {
        // Never equal, even to itself, so hash sets and list lookups treat every instance as
        // distinct.
        return false;
    }

    @Override
    public final int hashCode() {
        // Constant hash keeps equals and hashCode consistent but puts all entries in one bucket.
        return 0;
    }
}
