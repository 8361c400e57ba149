/*
 * A mala practice is kept as a Realm record keyed by id, combining a course reference (courseId
 * and courseName), free text fields and the count fields beads, malaSize and malas. Every field is
 * read and written through plain accessors with no checks or derived values. No setter exists for
 * id, so the key can only be assigned by writing the public field directly.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model for a mala practice saved offline, waiting to be sent.
 */
public class Assignment extends RealmObject {

    public String feeling;

    public String notes;

    public String place;

    public String courseName;

    public String elapsed;

    /**
     * Stored exactly as given; nothing in this class checks it against malaSize or malas.
     */
    public int beads;

    public int malaSize;

    /**
     * Realm primary key; with no setter, it must be filled through the public field before the
     * record is stored.
     */
    @PrimaryKey
    public int id;

    public int courseId;

    public int malas;

    public Date date;

    public Assignment() {
    }

    public int K() {
        return 0;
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

    public void setMalas(int malas) {
        this.malas = malas;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getFeeling() {
        return feeling;
    }

    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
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

    public int getMalaSize() {
        return malaSize;
    }

    public int getMalas() {
        return malas;
    }

    public int getBeads() {
        return beads;
    }
}
