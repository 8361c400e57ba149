/*
 * Multi-role callback: each interface method casts owner and payload to its own types. a() loads a
 * capped batch of persisted events and attaches their event_metadata rows. c() reports each map
 * entry as INVALID_PAYLOD, and g() reroutes a 402 response. onResponse replaces the stored mala
 * course profiles from a JSON reply, then chains to k_2 in mode 6 to load practices.
 */
package b4;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.api.ApiRequests;

import app.data.r_2;

import app.sync.DailyRemindersFragment;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import app.model.Course;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.CourseRepository;
import storage.MalaCourseProfileStore;

public final class g_2 implements d4.b_2.a_2, r_2.a_2, j5.a_2, Response.Listener {

    public final Object owner;
    public final Object payload;

    public g_2(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object a(Object source) {
        r_2 repository = (r_2) this.owner;
        v3.m_2 event = (v3.m_2) this.payload;
        SQLiteDatabase database = (SQLiteDatabase) source;

        // The batch limit repository.r.c() caps this first query, and the loop below only queries
        // for the space this one leaves.
        List<c4.i_2> contextualEvents = repository.P(database, event, repository.r.c());

        // Fill the remaining batch space with events of the other priorities.
        for (s3.d_2 scheduler : s3.d_2.values()) {
            if (scheduler != event.d()) {
                // Recomputed on each pass from the growing list: with a limit of 10 and 7 events
                // loaded, the next query asks for 3, and once the list holds 10 the loop stops.
                int remaining = repository.r.c() - contextualEvents.size();
                if (remaining <= 0) {
                    break;
                }
                List<c4.i_2> schedulerEvents = repository.P(database, event.e(scheduler), remaining);
                contextualEvents.addAll(schedulerEvents);
            }
        }

        Map<Long, Set<r_2.b_2>> metadata = new HashMap<>();
        // Builds a comma-separated id list, so ids 5 and 8 give "event_id IN (5,8)"; no comma
        // follows the last id.
        StringBuilder sql = new StringBuilder("event_id IN (");
        for (int i = 0; i < contextualEvents.size(); i++) {
            sql.append(contextualEvents.get(i).b());
            if (i < contextualEvents.size() - 1) {
                sql.append(',');
            }
        }
        sql.append(')');
        // r_2.S walks the cursor with c4.q_2, which is given the metadata map to fill, keyed by
        // event id.
        r_2.S(
                database.query(
                        "event_metadata",
                        new String[]{"event_id", "name", "value"},
                        sql.toString(),
                        null,
                        null,
                        null,
                        null),
                new c4.q_2(metadata, 0));

        // A ListIterator lets set() replace each event in place, keeping the list's order and
        // size.
        for (ListIterator<c4.i_2> i = contextualEvents.listIterator(); i.hasNext(); ) {
            c4.i_2 persistedEvent = i.next();
            if (!metadata.containsKey(persistedEvent.b())) {
                continue;
            }
            v3.h_2.a_2 builder = persistedEvent.a().j();
            for (r_2.b_2 property : metadata.get(persistedEvent.b())) {
                builder.b(property.a, property.b);
            }
            // The replacement keeps the original b() id and c() value and only swaps in the a()
            // value rebuilt with the metadata properties.
            i.set(new c4.b_2(persistedEvent.b(), persistedEvent.c(), builder.c()));
        }
        return contextualEvents;
    }

    @Override
    public final Object c() {
        m_2 persistence = (m_2) this.owner;
        Map<String, Integer> results = (Map<String, Integer>) this.payload;
        // One persistence.i.I call per entry, passing its value and key with INVALID_PAYLOD; an
        // empty map makes no calls.
        for (Map.Entry<String, Integer> result : results.entrySet()) {
            persistence.i.I(
                    result.getValue(), y3.c_2.b_2.INVALID_PAYLOD, result.getKey());
        }
        return null;
    }

    @Override
    public final Object g(j5.i_2 response) {
        Context context = (Context) this.owner;
        Intent intent = (Intent) this.payload;
        // The a8 result is returned only when r4.d_2.a() holds and the response's h() value is
        // 402; any other response passes through unchanged.
        if (r4.d_2.a()
                && ((Integer) response.h()).intValue() == 402) {
            return a8.i_2.a(context, intent)
                    .e(a8.f.r, n3.e_2.B);
        }
        return response;
    }


    @Override
    public final void onResponse(Object response) {
        DailyRemindersFragment fragment = (DailyRemindersFragment) this.owner;
        Context context = (Context) this.payload;
        JSONObject success = (JSONObject) response;
        JSONArray malaCourses;
        // Stored profiles are deleted before parsing, so a JSONException partway through leaves
        // only the courses added before it.
        MalaCourseProfileStore.deleteAllMalaCourseProfiles();
        try {
            malaCourses = success.getJSONArray("valor");
            for (int i = 0; i < malaCourses.length(); i++) {
                Course course = new Course();
                JSONObject singleCourse = malaCourses.getJSONObject(i);
                course.count = (Integer) singleCourse.get("id");
                course.title = singleCourse.getString("name");
                course.active = singleCourse.getBoolean("isMalaCourse");
                // Concatenating with "" stores each JSON value in its string form, a JSON null
                // included.
                course.subtitle = "" + singleCourse.get("time_goal");
                course.label = "" + singleCourse.get("repetitions_goal");
                course.imageUrl = "" + singleCourse.get("initial_seconds");
                course.thumbnailUrl = "" + singleCourse.get("initial_repetitions");
                course.footer = "" + singleCourse.get("relationship_id");
                MalaCourseProfileStore.addMalaCourseProfile(course);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing threw a JSONException, and hands the fragment and context to
        // k_2 in mode 6, which takes its default onResponse branch.
        ApiRequests.loadMalaPractices(context, CourseRepository.getUser().getAccessToken(), new k_2(fragment, context, 6), n3.e_2.H);
    }
}
