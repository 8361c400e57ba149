package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y0;

import java.util.Date;

/**
 * Realm model for a graded item; getters map to fields as noted below.
 */
public class Assignment extends RealmObject implements y0 {

    public String feedback;

    public String comment;

    public String hint;

    public String name;

    public String fileName;

    public int attempts;

    public int grade;

    public int priority;

    public int weight;

    public int points;

    public Date dueDate;

    public Assignment() {
        // Lets a Realm proxy attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int K() {
        // Always zero; no field backs it.
        return 0;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * d returns priority, j weight, n grade, o points and p attempts.
     */
    @Override
    public int d() {
        return priority;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * f returns name, g hint, h feedback, k comment and l fileName; i returns dueDate.
     */
    @Override
    public String f() {
        return name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String g() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public String h() {
        return feedback;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Date i() {
        return dueDate;
    }

    @Override
    public int j() {
        return weight;
    }

    @Override
    public String k() {
        return comment;
    }

    @Override
    public String l() {
        return fileName;
    }

    @Override
    public int n() {
        return grade;
    }

    @Override
    public int o() {
        return points;
    }

    @Override
    public int p() {
        return attempts;
    }
}
