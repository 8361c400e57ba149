package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.model.Announcement;
import app.model.Course;
import app.model.UserProfile;
import io.realm.Realm;
import testsupport.AppTest;

public class CourseRepositoryTest extends AppTest {

    // The login stores the server's user (ResultDispatcher), a profile edit copies the form's names
    // onto it with the rest of the stored user (UserInfoTask): one user at id 0 throughout.
    @Test
    public void userIsKeptAtIdZeroAndEditedInPlace() {
        // Fresh storage holds no user before the login saves one.
        assertNull(CourseRepository.getUser());
        UserProfile login = new UserProfile();
        login.email = "ana@example.org";
        login.firstName = "Ana";
        login.lastName = "Lopez";
        login.token = "token-1";
        login.oauthToken = "";
        login.gluuId = "auth0.1";
        login.userId = 7;
        CourseRepository.saveUser(login);
        Announcement practice = new Announcement();
        practice.courseName = "Joy of Living 1";
        practice.elapsed = "600";
        // A practice is stored after the user so the edit below can be shown to leave it.
        SessionStore.addTimePractice(practice);

        UserProfile stored = CourseRepository.getUser();
        // The saved user always sits at id 0.
        assertEquals(0, stored.getId());
        assertEquals("Ana", stored.getFirstName());
        assertEquals("token-1", stored.getToken());
        assertEquals(7, stored.getUserId());

        // Every field the login set is copied; only the two names change.
        UserProfile edit = new UserProfile();
        edit.firstName = "Ana Maria";
        edit.lastName = "Lopez Ruiz";
        edit.gluuId = stored.getGluuId();
        edit.oauthToken = stored.getOauthToken();
        edit.email = stored.getEmail();
        edit.token = stored.getToken();
        edit.userId = stored.getUserId();
        CourseRepository.updateUser(edit);

        UserProfile edited = CourseRepository.getUser();
        assertEquals("Ana Maria", edited.getFirstName());
        assertEquals("Lopez Ruiz", edited.getLastName());
        assertEquals("token-1", edited.getToken());
        assertEquals("ana@example.org", edited.getEmail());
        // Still one row, so the update replaced the user instead of adding one.
        assertEquals(1, Realm.getDefaultInstance().where(UserProfile.class).findAll().size());
        // The edit passes no practice lists; the stored practices stay
        assertEquals("600", SessionStore.getAllTimePractices().first().getElapsed());
    }

    // A goal reply names the course to update (ActionCallback); a name that is not stored changes nothing
    @Test
    public void courseUpdateByAnUnknownNameChangesNothing() throws Exception {
        signedInUser("ana@example.org");
        Course course = new Course();
        course.id = 3;
        course.name = "Tara";
        course.timeGoal = "3600";
        CourseRepository.addCourse(course);
        Course reply = new Course();
        reply.id = 9;
        reply.name = "Mandala";
        reply.timeGoal = "60";

        // No course is named "Mandala", so the reply's id and goal go nowhere.
        CourseRepository.updateCourseByName("Mandala", reply);

        assertEquals(1, CourseRepository.getAllCourses().size());
        // The stored course keeps its own goal.
        assertEquals("3600", CourseRepository.getAllCourses().first().getTimeGoal());
    }
}
