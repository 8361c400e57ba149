/*
 * Handles a dialog button on TokenActivity by closing it and sending the user to LoginActivity.
 * When a stored user exists, it first deletes the user, timer and mala practices, and courses. It
 * then runs three Realm transactions before starting login. Both branches end by dismissing the
 * dialog.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import app.data.TaskHandler;
import app.data.CourseRepository;
import app.data.PracticeStore;
import app.data.SessionStore;
import app.data.ActionDispatcher;
import io.realm.Realm;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final TokenActivity activity;

    public DialogDismissListener(TokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        if (activity.storedUser != null) {

            CourseRepository.deleteUser();
            SessionStore.deleteAllTimePractices();

            PracticeStore.deleteAllMalaPractices();
            CourseRepository.deleteAllCourses();

            // Each transaction gets its own getDefaultInstance reference, and the three run one
            // after another in the order written.
            Realm.getDefaultInstance().executeTransaction(ActionDispatcher.DELETE_ALL_ASSIGNMENTS);
            Realm.getDefaultInstance().executeTransaction(TaskHandler.REALM_CLEANUP);
            Realm.getDefaultInstance().executeTransaction(TaskHandler.DELETE_PENDING_DELETIONS);

            Intent intent = new Intent(activity.activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity.activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        dialog.dismiss();
    }

}
