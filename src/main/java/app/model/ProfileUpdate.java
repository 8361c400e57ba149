package app.model;

/**
 * The names the user edited, sent by UserProfileRequest. userId is the sign-in subject; id is the
 * server's user id.
 */
public final class ProfileUpdate {

    public final String userId;
    public final int id;
    public final String email;
    public final String firstName;
    public final String lastName;

    /**
     * Values are stored exactly as given, with no checks, and cannot change afterwards.
     */
    public ProfileUpdate(String userId, int id, String email, String firstName, String lastName) {
        this.userId = userId;
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
