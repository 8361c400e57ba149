/*
 * Course settings are kept as a Realm record whose primary key is order, not id, so two courses
 * with the same order value collide while id stays an ordinary field. Goals and starting values
 * are all Strings, so any arithmetic on them needs parsing by the caller.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for a course and the user's goals in it.
 */
public class Course extends RealmObject {

    public String name;

    public String timeGoal;

    /**
     * Held as text, for example "108", so callers parse it before comparing counts.
     */
    public String repetitionsGoal;

    public String initialRepetitions;

    public String initialSeconds;

    public String relationshipId;

    /**
     * Primary key; getOrder has no matching setter, so the value is written through the public
     * field.
     */
    @PrimaryKey
    public int order;

    public boolean isMalaCourse;

    /**
     * Ordinary field, not the key; setId changes it without affecting order.
     */
    public int id;

    public Course() {
        // Every new instance, proxied or not, starts with this name, so callers must overwrite
        // it.
        setName("Curso Ejemplo 2");
    }

    public boolean isMalaCourse() {
        return isMalaCourse;
    }

    public String getRelationshipId() {
        return relationshipId;
    }

    public String getRepetitionsGoal() {
        return repetitionsGoal;
    }

    public String getTimeGoal() {
        return timeGoal;
    }

    public void setTimeGoal(String timeGoal) {
        this.timeGoal = timeGoal;
    }

    public void setInitialRepetitions(String initialRepetitions) {
        this.initialRepetitions = initialRepetitions;
    }

    public void setInitialSeconds(String initialSeconds) {
        this.initialSeconds = initialSeconds;
    }

    public void setMalaCourse(boolean isMalaCourse) {
        this.isMalaCourse = isMalaCourse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setRelationshipId(String relationshipId) {
        this.relationshipId = relationshipId;
    }

    public int getId() {
        return id;
    }

    public void setRepetitionsGoal(String repetitionsGoal) {
        this.repetitionsGoal = repetitionsGoal;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInitialSeconds() {
        return initialSeconds;
    }

    public String getInitialRepetitions() {
        return initialRepetitions;
    }
}
