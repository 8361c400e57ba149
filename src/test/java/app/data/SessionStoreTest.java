/*
 * Checks the local queues for practices whose posting failed: timer practices held as Events in
 * SessionStore, and mala practices held as Assignments in NoteRepository. Each test queues entries
 * for a signed-in user and reads them back. It then removes them by local id and removes the same
 * id a second time. This shows that a second removal leaves the queue and the user's own list as
 * they were.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.calvevex.calvevex_meditation_tracker.mala_practices_operations.SaveMalaPracticeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.model.Assignment;
import app.model.Event;
import app.model.ScheduleEntry;
import io.realm.RealmResults;
import testsupport.AppTest;

public class SessionStoreTest extends AppTest {

    // A timer practice whose post failed is queued (PracticeSaveCallback); the sync sends the head
    // of the queue and removes it by its local id (DailyRemindersFragment, PracticePostHandler).
    @Test
    public void offlineTimerPracticeIsQueuedListedAndRemoved() throws Exception {
        signedInUser("ana@example.org");
        SessionStore.addOfflineTimePractice(offlineTimer("600"));
        SessionStore.addOfflineTimePractice(offlineTimer("900"));

        RealmResults<Event> pending = SessionStore.getAllOfflineTimePractices();
        assertEquals(2, pending.size());
        // Local ids follow the order of queueing from 0: the first queued practice is 0 and the
        // second is 1.
        assertEquals(0, pending.first().getId());
        assertEquals(1, pending.get(1).getId());
        assertEquals("Joy of Living 2", pending.first().getCourseName());

        SessionStore.deleteOfflineTimePracticeById(pending.first().getId());
        assertEquals(1, SessionStore.getAllOfflineTimePractices().size());
        // Removing it again (swiped away while its post was on the way) leaves the rest
        SessionStore.deleteOfflineTimePracticeById(0);
        // The practice with 900 seconds, queued second, is the one still held.
        assertEquals(1, SessionStore.getAllOfflineTimePractices().size());
        assertEquals("900", SessionStore.getAllOfflineTimePractices().first().getElapsed());
        // The user's event list matches the queue, so the removal took effect there as well.
        assertEquals(1, CourseRepository.getUser().getEvents().size());
    }

    // A mala practice whose post failed is queued with its counts (SaveMalaResponseHandler); the
    // sync removes it once sent (ScheduleSubmitCallback).
    @Test
    public void offlineMalaPracticeIsQueuedListedAndRemoved() throws Exception {
        signedInUser("ana@example.org");
        ScheduleEntry practice = new ScheduleEntry();
        practice.courseId = 6;
        practice.courseName = "Mandala";
        practice.malas = 3;
        practice.beads = 324;
        practice.malaSize = 108;
        practice.elapsed = "1500";
        practice.feeling = "Normal";
        practice.place = "Home";
        practice.notes = "";
        practice.date = new Date();
        // The activity is only built, not set up, since only its toPracticeRecord conversion is
        // used.
        SaveMalaPracticeActivity screen = Robolectric.buildActivity(SaveMalaPracticeActivity.class).get();
        // toPracticeRecord turns the mala practice into its queued form; the checks below show the
        // counts and the course id carry over.
        NoteRepository.addOfflineMalaPractice(screen.toPracticeRecord(practice));

        Assignment queued = NoteRepository.getAllOfflineMalaPractices().first();
        assertEquals(3, queued.getMalas());
        assertEquals(324, queued.getBeads());
        assertEquals(108, queued.getMalaSize());
        assertEquals(6, queued.getCourseId());

        NoteRepository.deleteOfflineMalaPracticeById(queued.getId());
        assertTrue(NoteRepository.getAllOfflineMalaPractices().isEmpty());
        // Removing an id that is already gone must not fail and must leave the user's list empty.
        NoteRepository.deleteOfflineMalaPracticeById(queued.getId());
        assertTrue(CourseRepository.getUser().getAssignments().isEmpty());
    }

    /**
     * All queued timers share one course, feeling and place; only the elapsed seconds set them
     * apart.
     */
    private static Event offlineTimer(String elapsed) {
        Event event = new Event();
        event.courseId = 2;
        event.courseName = "Joy of Living 2";
        event.feeling = "Happy";
        event.place = "Home";
        event.elapsed = elapsed;
        event.notes = "";
        event.date = new Date();
        return event;
    }
}
