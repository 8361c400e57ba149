/*
 * Saves a timer goal for the course that the edit screen shows, once the ResultCallback reports
 * success. onSuccess reads hours, minutes and seconds from the activity's three text fields into
 * its value fields and turns them into one count of seconds. It then finds the course whose name
 * equals activity.courseName to get its relationship id. It sends that id with the user's token
 * through ApiRequests.submitCourseGoal before closing the screen. onFailure only shows a
 * no-internet message and leaves the screen open.
 */
package timer.practice.listeners;

import android.widget.Toast;

import app.api.ApiRequests;
import app.api.ResultCallback;
import app.data.ActionCallback;
import app.data.TaskHandler;
import app.model.Course;
import app.model.UserProfile;
import app.data.CourseRepository;

import io.realm.RealmResults;


import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.CourseManagerEditTimerGoalActivity;

public final class CourseGoalSaveListener implements ResultCallback {
    public final CourseManagerEditTimerGoalActivity activity;

    @Override
    public final void onSuccess() {
        // The three values are reset first so that an empty field counts as zero; a field holding
        // non-numeric text makes Integer.parseInt throw.
        activity.hoursValue = 0;
        activity.minutesValue = 0;
        activity.secondsValue = 0;
        if(!activity.hoursEditText.getText().toString().equals(""))
           activity.hoursValue = Integer.parseInt(activity.hoursEditText.getText().toString());
        if(!activity.minutesEditText.getText().toString().equals(""))
           activity.minutesValue = Integer.parseInt(activity.minutesEditText.getText().toString());
        if(!activity.secondsEditText.getText().toString().equals(""))
            activity.secondsValue = Integer.parseInt(activity.secondsEditText.getText().toString());
        // Goal length in seconds
        int hours = (activity.hoursValue * 3600);
        int minutes = (activity.minutesValue * 60);
        int seconds = activity.secondsValue;
        // Example: 1 h, 30 min and 15 s give 3600 + 1800 + 15 = 5415 seconds, sent below as the
        // string "5415".
        int totalTime = hours + minutes + seconds;
        UserProfile userProfile = CourseRepository.getUser();
        RealmResults courseList = CourseRepository.getAllCourses();
        String relationshipId;
        // Labeled block so a match can break out with its id set; falling out of the loop means
        // no title matched.
        courseList:
        {
            int iter = 0;
            while(iter < courseList.size())
            {
                if(((Course) courseList.get(iter)).getName().equals(activity.courseName))
                {
                    relationshipId = ((Course) courseList.get(iter)).getRelationshipId();
                    break courseList;
                }
                iter++;
            }

            // With no course titled courseName, an empty id is submitted.
            relationshipId = "";
        }
        ApiRequests.submitCourseGoal(activity.getApplicationContext(), userProfile.getToken(), relationshipId, totalTime+"", "0", new ActionCallback(this, 12), TaskHandler.COURSE_UPDATE_ERROR_LOGGER);
        // finish() runs right after the request is handed off, so the screen closes whatever the
        // request's outcome turns out to be.
        activity.finish();

    }

    public CourseGoalSaveListener(CourseManagerEditTimerGoalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure()
    {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
    }
}
