package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.calvevex.server.StandInServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.data.CourseRepository;
import app.model.Course;
import app.model.UserProfile;
import config.ApiEndpoints;

/**
 * Base of the app's Robolectric tests: each test has the stand-in server on a free port, with the
 * app's base URL pointed at it, and waits for the app's network replies by running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash over one.
        server = StandInServer.start(0);
        // The base URL is set before any test code builds a request from ApiEndpoints.
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Forgets the receivers of earlier tests: LocalBroadcastManager is a singleton that outlives each test's application. */
    @After
    public void dropLocalBroadcastReceivers() throws Exception {
        // The private field is cleared by reflection, and a rename in the library would fail every
        // test with NoSuchFieldException.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so there is no instance to set it on.
        instance.set(null, null);
    }

    /** Runs the main looper (fake clock) while the network threads answer, until the condition holds or 10 s pass. */
    public static boolean waitUntil(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, while each round moves the looper's fake clock 100
        // ms, so app delays in fake time still elapse.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short real sleep lets the network threads reply between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the wait gives up as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity the app starts, waiting for it as in {@link #waitUntil}; null if none. */
    public static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // activity after it.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets MediaPlayer.create open any sound and keeps every player the app makes from now on (see {@link #started}). */
    public static List<ShadowMediaPlayer> recordMediaPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Without media info, Robolectric's MediaPlayer rejects the data source. An empty
        // MediaInfo accepts any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** The raw resource ids of the recorded players that were started (the sounds the app played). */
    public static List<Integer> started(List<ShadowMediaPlayer> players) {
        // Any state but PREPARED counts as started, so a player stopped, completed or released
        // after playing is still listed.
        return players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.PREPARED)
                .map(ShadowMediaPlayer::getSourceResId).collect(Collectors.toList());
    }

    /** Registers a user on the server, as the login's profile post does, and stores it as the app's user. */
    public UserProfile signedInUser(String email) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiEndpoints.USER_PROFILE_URL).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String form = "email=" + URLEncoder.encode(email, "UTF-8") + "&sub=auth0.test&given_name=Ana&family_name=Lopez"
                + "&user_name=ana&platform=Android";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply;
        try (InputStream in = connection.getInputStream()) {
            // The server wraps its result as {"response":[{...}]}, and the user is its first
            // element.
            reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("response").getJSONObject(0);
        }
        UserProfile user = new UserProfile();
        user.userId = reply.getInt("id");
        user.token = reply.getString("token");
        user.email = email;
        user.firstName = reply.getString("first_name");
        user.lastName = reply.getString("last_name");
        user.gluuId = reply.getString("id_gluu");
        CourseRepository.saveUser(user);
        // The user is read back from the store, so the test sees what the app will load.
        return CourseRepository.getUser();
    }

    /** Calls the stand-in server as the user of this token (form body or null) and gives its "response". */
    public Object serverCall(String method, String path, String token, String form) throws Exception {
        // The path is joined to the base URL as given, so paths here start without a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws on an error status, so a failed call fails the test rather than
        // returning null.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("response");
        }
    }

    /** Stores the user's courses as the server lists them, as the sign-in's course request does. */
    public void storedCourses(UserProfile user) throws Exception {
        JSONArray courses = (JSONArray) serverCall("GET", "courses/user/" + user.userId, user.token, null);
        for (int i = 0; i < courses.length(); i++) {
            JSONObject json = courses.getJSONObject(i);
            Course course = new Course();
            course.id = json.getInt("id");
            course.name = json.getString("name");
            course.isMalaCourse = json.getBoolean("isMalaCourse");
            course.timeGoal = json.getString("timeGoal");
            course.repetitionsGoal = json.getString("repetitionsGoal");
            course.initialSeconds = json.getString("initialSeconds");
            course.initialRepetitions = json.getString("initialRepetitions");
            course.relationshipId = json.getString("relationshipId");
            CourseRepository.addCourse(course);
        }
    }
}
