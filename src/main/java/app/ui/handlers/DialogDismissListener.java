package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import app.data.TaskHandler;
import app.data2.CourseRepository;
import app.data2.CourseRepository2;
import app.data2.PracticeStore;
import app.data2.SessionStore2;
import app.mapsnapshot.ActionDispatcher;
import io.realm.Realm;
import org.calvevex.calvevex_meditation_tracker.LoginActivity;
import org.calvevex.calvevex_meditation_tracker.TokenActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final TokenActivity activity;

    public DialogDismissListener(TokenActivity t) {
        this.activity = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int i = TokenActivity.NO_ERROR;
        // finish() does not return early, so the rest of this method still runs.
        activity.finish();
        if (activity.storedUser != null) {

            CourseRepository2.deleteUser();
            SessionStore2.deleteAllTimePractices();

            PracticeStore.deleteAllTergars();
            CourseRepository.deleteAllProfiles();

            Realm.getDefaultInstance().executeTransaction(ActionDispatcher.DISPATCH_15);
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
