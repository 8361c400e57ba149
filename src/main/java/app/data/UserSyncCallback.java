/*
 * Carries a user profile into two roles. As a Realm transaction it stores a new copy of that
 * profile under the next free id. As a network response listener it parses the server's user
 * record and writes it onto profile id 0 through CourseRepository.updateUser. Phone and email come
 * from the held profile, the rest from the response.
 */
package app.data;

import android.util.Log;

import app.model.UserProfile;
import com.android.volley.Response;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserSyncCallback implements Realm.Transaction, Response.Listener {
    public final UserProfile user;

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        try {
            // The body must be a JSON object whose "response" array holds the user record first.
            // Any JSONException is printed and no update happens.
            JSONObject userJson = new JSONObject(body).getJSONArray("response").getJSONObject(0);
            UserProfile userProfile = new UserProfile();
            userProfile.phone = user.getPhone();
            userProfile.email = user.getEmail();
            // Double quotes are stripped from the name and token fields; id_gluu is kept as is.
            userProfile.firstName = userJson.get("first_name").toString().replace("\"", "");
            userProfile.lastName = userJson.get("last_name").toString().replace("\"", "");
            userProfile.token = userJson.get("token").toString().replace("\"", "");
            userProfile.oauthToken = userJson.get("oauth_token").toString().replace("\"", "");
            userProfile.gluuId = userJson.get("id_gluu").toString();
            // The id must be numeric text, or parseInt throws NumberFormatException, which this
            // catch does not handle.
            userProfile.userId = Integer.parseInt(userJson.get("id").toString());

            CourseRepository.updateUser(userProfile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void execute(Realm realm) {
        // The next key is read through the default instance, not the passed realm. A null from max
        // means no profile exists, giving 0.
        Number maxId = Realm.getDefaultInstance().where(UserProfile.class).max("id");
        int nextKey = maxId == null ? 0 : maxId.intValue() + 1;

        UserProfile profile = realm.createObject(UserProfile.class, nextKey);
        profile.setUserId(user.getUserId());
        profile.setFirstName(user.getFirstName());
        profile.setEmail(user.getEmail());
        profile.setBio(user.getBio());
        profile.setPhone(user.getPhone());
        profile.setOauthToken(user.getOauthToken());
        profile.setGluuId(user.getGluuId());
        profile.setToken(user.getToken());
        profile.setActive(user.isActive());
        profile.setLastName(user.getLastName());
        profile.setEntries(user.getScheduleEntries());
        profile.setSchedules(user.getSchedules());
        Log.d("USER", "addUser: " + profile.getFirstName());
    }

    public UserSyncCallback(UserProfile user) {
        this.user = user;
    }
}
