/*
 * One user's account data is kept as a Realm record keyed by id, together with Realm lists linking
 * to that user's courses, practices and pending deletions. The constructor fills token, email and
 * names with fixed placeholder text and sets the attendees, assignments and sessions lists to
 * null, so callers must overwrite the text fields and supply lists before relying on them. The
 * list getters return the stored field references themselves, so changes made through them act on
 * this record's own lists.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for the user, stored with id 0, with its related lists.
 */
public class UserProfile extends RealmObject {

    public String phone;

    public String email;

    public String gluuId;

    public String firstName;

    public String oauthToken;

    public String lastName;

    public String bio;

    public String token;

    public boolean active;

    /**
     * schedules, entries and courses are not set here and stay null on a plain new instance;
     * courses has no setter at all.
     */
    public UserProfile() {
        setToken("Token");
        setEmail("Email");
        setFirstName("Name");
        setLastName("Last name");
        // Each of these calls replaces its field with null rather than removing elements, so a
        // list assigned earlier is detached, not emptied.
        clearAttendees();
        clearAssignments();
        clearSessions();
    }

    public RealmList<Attendee> attendees;
    public RealmList<Assignment> assignments;
    public RealmList<Event> sessions;

    public RealmList<Announcement> schedules;
    public RealmList<ScheduleEntry> entries;
    public RealmList<Course> courses;

    public int userId;

    /**
     * Realm primary key; getId has no setter here, so it is written through the public field.
     */
    @PrimaryKey
    public int id;

    public String password;

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getGluuId() {
        return gluuId;
    }

    public String getPhone() {
        return phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public String getBio() {
        return bio;
    }

    public boolean isActive() {
        return active;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGluuId(String gluuId) {
        this.gluuId = gluuId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Takes a raw RealmList, so the element type is not checked here even though the field holds
     * ScheduleEntry items.
     */
    public void setEntries(RealmList entries) {
        this.entries = entries;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public void clearAttendees() {
        this.attendees = null;
    }

    public void clearAssignments() {
        this.assignments = null;
    }

    public void clearSessions() {
        this.sessions = null;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSchedules(RealmList schedules) {
        this.schedules = schedules;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public RealmList<Announcement> getSchedules() {
        return schedules;
    }

    public RealmList<ScheduleEntry> getScheduleEntries() {
        return entries;
    }

    public RealmList<Assignment> getAssignments() {
        return assignments;
    }

    public RealmList<Event> getEvents() {
        return sessions;
    }

    public RealmList<Course> getCourses() {
        return courses;
    }

    public RealmList<Attendee> getAttendees() {
        return attendees;
    }
}
