package timer.practice.listeners;

import android.widget.Toast;

import app.api.ApiRequests;
import app.api.ResultCallback;
import app.data.ActionCallback;
import app.data.TaskHandler;
import app.model.Course;
import app.model.UserProfile;
import app.data2.CourseRepository;
import app.data2.CourseRepository2;

import io.realm.RealmResults;


import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.timer_practices_operations.CourseManagerEditTimerGoalActivity;

/**
 * Result listener for saving a course timer goal; on success it reads the goal from the activity's
 * hour, minute and second fields and submits it.
 */
public final class CourseGoalSaveListener implements ResultCallback {
    public final CourseManagerEditTimerGoalActivity activity;

    @Override
    public final void onSuccess() {
        CourseManagerEditTimerGoalActivity timerActivity = activity;
        int hoursValue = 0;
        timerActivity.hoursValue = hoursValue;
        int minutesValue = 0;
        timerActivity.minutesValue = minutesValue;
        int flagMale = 0;
        timerActivity.secondsValue = flagMale;
        // An empty field counts as zero because each activity field is reset to 0 above;
        // non-numeric text makes Integer.parseInt throw.
        if(!timerActivity.hoursEditText.getText().toString().equals(""))
           timerActivity.hoursValue = Integer.parseInt(timerActivity.hoursEditText.getText().toString());
        if(!timerActivity.minutesEditText.getText().toString().equals(""))
           timerActivity.minutesValue = Integer.parseInt(timerActivity.minutesEditText.getText().toString());
        if(!timerActivity.secondsEditText.getText().toString().equals(""))
            timerActivity.secondsValue = Integer.parseInt(timerActivity.secondsEditText.getText().toString());
        CourseManagerEditTimerGoalActivity timerGoal = activity;
        // Goal length in seconds
        int hours = (timerGoal.hoursValue * 3600);
        int minutes = (timerGoal.minutesValue * 60);
        int seconds = timerGoal.secondsValue;
        int totalTime = hours + minutes + seconds;
        UserProfile userProfile = CourseRepository2.getUser();
        RealmResults courseList = CourseRepository.getAllProfiles();
        String courseLabel;
        // Labeled block so a match can break out with its label set; falling out of the loop means
        // no title matched.
        courseList:
        {
            CourseManagerEditTimerGoalActivity courseActivity = activity;
            int iter = 0;
            while(iter < courseList.size())
            {
                if(((Course) courseList.get(iter)).getName().equals(courseActivity.courseName))
                {
                    courseLabel = ((Course) courseList.get(iter)).getRelationshipId();
                    break courseList;
                }
                iter++;
            }

            // With no course titled courseName, an empty label is submitted.
            courseLabel = "";
        }
        // The activity finishes right after the request is queued, without waiting for its result.
        ApiRequests.submitRelationship(activity.getApplicationContext(), userProfile.getToken(), courseLabel, totalTime+"", "0", new ActionCallback(this, 12), TaskHandler.COURSE_UPDATE_ERROR_LOGGER);
        activity.finish();

    }

    public CourseGoalSaveListener(CourseManagerEditTimerGoalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure()
    {
        // A failure only shows a toast; the activity stays open so the user can retry.
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
    }
}
