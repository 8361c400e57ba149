/*
 * Multi-role callback: owner and argument are cast per entry point, and mode picks the branch in
 * c() and onResponse. c() either returns persistence.c.i for an event (mode 0) or passes events to
 * c.e. l() runs two u7.a_2.a_3 callbacks in sequence, and g() evicts a URL from a cache.
 * onResponse either clears a pending delete and restarts sync (mode 4), refreshes the stored user
 * from a login reply (mode 5), or replaces stored schedule entries from a "valor" array and then
 * requests timer practices.
 */
package b4;

import a8.u_2;

import android.content.Context;

import app.api.ApiRequests;

import app.sync.DailyRemindersFragment;
import app.sync.SyncResponseHandler;

import com.android.volley.Response;

import app.model.AppPreferences;
import app.model.Attendee;
import app.model.ScheduleEntry;
import app.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calvevex.calvevex_meditation_tracker.SplashActivity;

import app.data.CourseRepository;
import storage.ScheduleEntryStore;
import app.data.SyncApi;

public final class k_2 implements d4.b_2.a_2, u7.a_2.a_3, j5.a_2, Response.Listener {

    public final int mode;
    public final Object owner;
    public final Object argument;

    public k_2(Object owner, Object argument, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object c() {
        switch (this.mode) {
            case 0:
                m_2 persistence = (m_2) this.owner;
                v3.m_2 eventInternal = (v3.m_2) this.argument;
                return persistence.c.i(eventInternal);
            // Every mode other than 0 takes this branch and returns null.
            default:
                m_2 persistence2 = (m_2) this.owner;
                Iterable events = (Iterable) this.argument;
                persistence2.c.e(events);
                return null;
        }
    }

    @Override
    public final void l(u7.b_2 provider) {
        u7.a_2.a_3 first = (u7.a_2.a_3) this.owner;
        u7.a_2.a_3 second = (u7.a_2.a_3) this.argument;
        // first runs before second, and both get the same provider.
        first.l(provider);
        second.l(provider);
    }

    @Override
    public final Object g(j5.i_2 response) {
        u_2 cache = (u_2) this.owner;
        String url = (String) this.argument;
        // The removal locks the cache object itself, so it is serialized with other code that
        // synchronizes on the same cache; the response is returned unchanged.
        synchronized (cache) {
            cache.b.remove(url);
        }
        return response;
    }

    @Override
    public final void onResponse(Object response) {
        switch (this.mode) {
            case 4:
                SplashActivity activity = (SplashActivity) this.owner;
                Attendee update = (Attendee) this.argument;
                // The pending delete for this attendee's id is removed before startSync runs.
                SyncApi.deletePendingDeleteById(update.getId());
                activity.startSync();
                return;
            case 5:
                SplashActivity splash = (SplashActivity) this.owner;
                UserProfile profile = (UserProfile) this.argument;
                String reply = (String) response;
                JSONObject user;
                JSONObject jsonObject;
                try {
                    user = new JSONObject(reply);
                    // Only the first element of the "response" array is read; an empty array
                    // throws JSONException, which falls to the catch below.
                    jsonObject = user.getJSONArray("response").getJSONObject(0);
                    UserProfile userProfile = new UserProfile();
                    // Phone and email come from the profile passed in, not from the reply.
                    userProfile.phone = profile.getPhone();
                    userProfile.email = profile.getEmail();
                    // replace strips every double-quote character from the value's string form.
                    userProfile.name = jsonObject.get("first_name").toString().replace("\"", "");
                    userProfile.lastName = jsonObject.get("last_name").toString().replace("\"", "");
                    userProfile.token = jsonObject.get("token").toString().replace("\"", "");
                    userProfile.nickname = jsonObject.get("oauth_token").toString().replace("\"", "");
                    // Unlike the fields above, id_gluu is stored without quote stripping.
                    userProfile.address = jsonObject.get("id_gluu").toString();
                    // A non-numeric id throws NumberFormatException, which the JSONException
                    // handler below does not catch.
                    userProfile.points = Integer.parseInt(jsonObject.get("id").toString());
                    // The stored user is replaced before syncAll reads it back.
                    CourseRepository.updateUser(userProfile);
                    splash.syncAll(CourseRepository.getUser());
                } catch (JSONException e) {
                    // On a JSON failure sync still runs, using whatever user is already stored.
                    splash.syncAll(CourseRepository.getUser());
                    e.printStackTrace();
                }
                return;
            default:
                DailyRemindersFragment fragment = (DailyRemindersFragment) this.owner;
                Context context = (Context) this.argument;
                JSONObject replyJson = (JSONObject) response;
                JSONArray malaPractices;
                // Stored entries are cleared before parsing, so a JSONException partway through
                // leaves only the entries added before it.
                ScheduleEntryStore.deleteAllEntries();
                // The returned value is discarded.
                SyncApi.getAllPendingDeletes();
                try {
                    malaPractices = replyJson.getJSONArray("valor");
                    for (int i = 0; i < malaPractices.length(); i++) {
                        ScheduleEntry mPractice = new ScheduleEntry();
                        JSONObject actualMalaPractice = malaPractices.getJSONObject(i);
                        mPractice.priority = (Integer) actualMalaPractice.get("id");
                        mPractice.scheduledAt = AppPreferences.parseDate((String) actualMalaPractice.get("dateString"));
                        mPractice.slot = (Integer) actualMalaPractice.get("beads");
                        mPractice.capacity = (Integer) actualMalaPractice.get("malaSize");
                        mPractice.room = String.valueOf(actualMalaPractice.get("elapsed"));
                        mPractice.location = actualMalaPractice.get("feelingString").toString();
                        mPractice.notes = actualMalaPractice.get("placeString").toString();
                        mPractice.instructor = actualMalaPractice.get("notes").toString();
                        // A JSON null in notes stringifies as "null", which is stored as an empty
                        // instructor.
                        if (mPractice.instructor.equals("null"))
                            mPractice.instructor = "";
                        // Course id and name come from the nested "course" object; if that object
                        // is missing, JSONException is thrown.
                        mPractice.weight = (Integer) actualMalaPractice.getJSONObject("course").get("id");
                        mPractice.headline = (String) actualMalaPractice.getJSONObject("course").get("name");
                        ScheduleEntryStore.addEntry(mPractice);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing threw a JSONException.
                ApiRequests.loadTimerPractices(context, CourseRepository.getUser().getAccessToken(), new SyncResponseHandler(fragment), c4.p_2.B);
        }
    }

}
