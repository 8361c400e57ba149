/*
 * Plain fields with getters and setters make up a Realm record keyed by the integer id, and
 * compareTo ranks records by their date field alone, so sorting these objects needs every date set
 * first. elapsed is kept as a String, not a number, and courseId and courseName are stored side by
 * side rather than as a link to a Course object.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model for a timer practice; instances sort by date.
 */
public class Announcement extends RealmObject implements Comparable {

    public String place;

    public String notes;

    public String elapsed;

    public String courseName;

    public String feeling;

    /**
     * The only value compareTo looks at, so it must be non-null before records are compared or
     * sorted.
     */
    public Date date;

    /**
     * Realm primary key, so each stored record needs a distinct id.
     */
    @PrimaryKey
    public int id;

    public int calvevexId;

    public int courseId;

    public Announcement() {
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

    public void setId(int id) {
        this.id = id;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getId() {
        return id;
    }

    public void setCalvevexId(int calvevexId) {
        this.calvevexId = calvevexId;
    }

    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }

    public int getCalvevexId() {
        return calvevexId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPlace() {
        return place;
    }

    public String getFeeling() {
        return feeling;
    }

    @Override
    public final boolean equals(Object obj) {
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    public Date getDate() {
        return date;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getNotes() {
        return notes;
    }

    public String getElapsed() {
        return elapsed;
    }

    public boolean m() {
        return false;
    }

    // Orders announcements by their creation date
    @Override
    public final int compareTo(Object another) {
        // Throws ClassCastException for non-Announcement arguments and NullPointerException when
        // either date is null.
        Announcement other = (Announcement) another;
        // Delegates to Date.compareTo, so an earlier date gives a negative result: a record dated
        // one day before another sorts first.
        return getDate().compareTo(other.getDate());
    }
}
