package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationBarView;

import app.api.ResultCallback;
import app.sync.DailyRemindersFragment;
import statistics.SecondTabFragment;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.compound_views.TimerView;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.DataCorrectionActivity;
import org.calvevex.calvevex_meditation_tracker.gdpr_operations.RequestMyDataActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;

/**
 * One listener object per kind: 8 a tapped row of TimerView's minutes list, 9 and 10 the replies
 * to the data protection requests, 11 MainTabsActivity's bottom navigation, 14 a failed
 * connectivity probe. The target must be the type that kind casts to.
 */
public final class ItemSelectListener implements View.OnClickListener, Response.Listener, Response.ErrorListener, NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public ItemSelectListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 8: the row's tag holds its minutes, which become the session length.
    @Override
    public final void onClick(View view) {
        TimerView timerView = (TimerView) target;
        // The row's tag must be an Integer, or this cast throws.
        timerView.settingsStore.putInt("timeSession", (Integer) view.getTag());
        timerView.minutesRecyclerView.setVisibility(View.GONE);
        timerView.timeTextView.setVisibility(View.VISIBLE);
        timerView.resetSession();
    }

    // Kind 10: the my-data request was accepted.
    @Override
    public final void onResponse(Object response) {
        // The target is cast the same way whatever the kind, so only a target of kind 10 works
        // here.
        RequestMyDataActivity activity = ((RequestMyDataActivity.SubmitListener) target).host;
        Toast.makeText(activity.currentActivity, activity.getResources().getString(R.string.gdpr_request_sent), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Every kind except 9, including 10 and 14, goes to onFailure, so its target must be a
        // ResultCallback.
        switch (kind) {
            // Kind 9: the correction request failed; the form can be sent again.
            case 9: {
                DataCorrectionActivity activity = ((DataCorrectionActivity.SubmitListener) target).host;
                // The listeners are bound again before the toast, so the send button works again.
                activity.bindListeners();
                Toast.makeText(activity.currentActivity, activity.getResources().getString(R.string.gdpr_error_request), Toast.LENGTH_LONG).show();
                return;
            }
            default:
                ((ResultCallback) target).onFailure();
        }
    }

    // Kind 11: each tab's item puts its fragment in the container.
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        MainTabsActivity activity = (MainTabsActivity) target;
        Fragment tab;
        // Any item other than stats or profile opens FirstTabFragment.
        if (item.getItemId() == R.id.navigation_stats) {
            tab = new SecondTabFragment();
        } else if (item.getItemId() == R.id.navigation_profile) {
            tab = new DailyRemindersFragment(activity);
        } else {
            tab = new FirstTabFragment(activity);
        }
        // Each selection builds a new fragment and replaces the old one, so tab state is not kept
        // between switches.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, tab).commit();
        // Returning true shows the item as selected.
        return true;
    }
}
