/*
 * A timer practice is kept as a Realm record keyed by id, with a course reference, free text
 * fields, an elapsed String and a date, all reached through plain accessors. Neither id nor
 * courseId has a setter, so both are set through their public fields.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model for a timer practice saved offline, waiting to be sent.
 */
public class Event extends RealmObject {

    public String place;

    public String notes;

    public String courseName;

    public String feeling;

    /**
     * Kept as text; no parsing or format check happens here.
     */
    public String elapsed;

    public int courseId;

    /**
     * Realm primary key; distinct records need distinct values.
     */
    @PrimaryKey
    public int id;

    public Date date;

    public Event() {
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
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

    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }

    public int e() {
        return 0;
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
}
