/*
 * A mala practice is kept as a Realm record keyed by id, with a course reference, text fields,
 * bead and mala counts and a date. compareTo orders entries by date, so a sort such as
 * Collections.sort over a list of these throws unless every date is set and every element is a
 * ScheduleEntry. Unlike Assignment, it also holds calvevexId and has a setter for id.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model for a mala practice; instances sort by date.
 */
public class ScheduleEntry extends RealmObject implements Comparable {

    public String courseName;

    public String notes;

    /**
     * The only value compareTo uses; it must be non-null before entries are compared.
     */
    public Date date;

    public String place;

    public String elapsed;

    public String feeling;

    public int courseId;

    public int calvevexId;

    public int beads;

    /**
     * Realm primary key; setId lets callers assign it before the record is stored.
     */
    @PrimaryKey
    public int id;

    /**
     * Stored as given; nothing here relates it to beads or malas.
     */
    public int malaSize;

    public int malas;

    public ScheduleEntry() {
    }

    public boolean m() {
        return false;
    }

    public void setBeads(int beads) {
        this.beads = beads;
    }

    public void setMalaSize(int malaSize) {
        this.malaSize = malaSize;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCalvevexId() {
        return calvevexId;
    }

    public void setMalas(int malas) {
        this.malas = malas;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPlace() {
        return place;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getFeeling() {
        return feeling;
    }

    public Date getDate() {
        return date;
    }

    public void setCalvevexId(int calvevexId) {
        this.calvevexId = calvevexId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }

    public String getNotes() {
        return notes;
    }

    public String getElapsed() {
        return elapsed;
    }

    public int getMalaSize() {
        return malaSize;
    }

    public int getMalas() {
        return malas;
    }

    public int getBeads() {
        return beads;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    // Orders entries by their scheduled date
    @Override
    public final int compareTo(Object another) {
        // The cast throws ClassCastException for any other type, for example an Announcement, even
        // though both classes compare by date.
        ScheduleEntry other = (ScheduleEntry) another;
        // Throws NullPointerException when either entry has a null date.
        return getDate().compareTo(other.getDate());
    }

    @Override
    public final boolean equals(Object obj) {
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
