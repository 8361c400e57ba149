package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.e1_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for a user with its related lists; getters map to fields as noted below.
 */
public class UserProfile extends RealmObject implements e1_2 {

    public String phone;

    public String email;

    public String address;

    public String name;

    public String nickname;

    public String lastName;

    public String bio;

    public String token;

    public boolean active;

    public UserProfile() {
        // Lets a Realm proxy attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new profile starts with these text values, so real data must be set afterwards.
        setToken("Token");
        setEmail("Email");
        setName("Name");
        setLastName("Last name");
        // The three lists start null, not empty, so readers must check for null before iterating.
        clearAttendees();
        clearAssignments();
        clearSessions();
    }

    public RealmList<Attendee> attendees;
    public RealmList<Assignment> assignments;
    public RealmList<Event> sessions;

    /**
     * schedules holds Announcement items while entries holds ScheduleEntry items.
     */
    public RealmList<Announcement> schedules;
    public RealmList<ScheduleEntry> entries;

    public int points;

    @Override
    public String E() {
        return token;
    }

    @Override
    public String A() {
        return email;
    }

    @Override
    public String H() {
        return address;
    }

    @Override
    public String M() {
        return phone;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public String I() {
        return lastName;
    }

    @Override
    public String L() {
        return nickname;
    }

    @Override
    public String G() {
        return bio;
    }

    @Override
    public boolean N() {
        return active;
    }

    @Override
    public int d() {
        // Always zero; e returns points.
        return 0;
    }

    @Override
    public int e() {
        return points;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Untyped list; entries must hold ScheduleEntry items to match the field type.
     */
    public void setEntries(RealmList entries) {
        this.entries = entries;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Untyped list; items must be Announcement objects to match the field type.
     */
    public void setSchedules(RealmList schedules) {
        this.schedules = schedules;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * y returns schedules, O entries, J assignments, z sessions and Q attendees.
     */
    @Override
    public RealmList y() {
        return schedules;
    }

    @Override
    public RealmList O() {
        return entries;
    }

    @Override
    public RealmList J() {
        return assignments;
    }

    @Override
    public RealmList z() {
        return sessions;
    }

    @Override
    public RealmList r() {
        // Always null; no field backs it.
        return null;
    }

    @Override
    public RealmList Q() {
        return attendees;
    }
}
