/*
 * Runs the counter page, whose state lives in fields and in the tab's shared preferences.
 * onCreateView() binds the views, creates a partial wake lock and resets the counter. resetState()
 * zeroes the data and shows malas or beads mode from the malasOrBeads preference, while
 * resetCounter() also restores the surrounding UI and clears the pending-reset flag. onStart()
 * calls resetCounter() only when reset_counter_fragment holds "YES", and onDestroy() releases the
 * wake lock if it is held.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.fragments;

import counter.CounterClickListener;
import counter.SlideOutListener;

import utils.SettingsHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.calvevex.calvevex_meditation_tracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;

public class CounterFragment extends Fragment {

    //General containers and views
    public final MainTabsActivity mainActivity;
    /**
     * resetState() writes the mode through this reference, and resetCounter() uses it to re-enable
     * swiping and show the menu button.
     */
    public final FirstTabFragment firstTabFragment;
    public SharedPreferences prefs;
    public View rootView;

    //Widgets & other components
    public Button actionButton;
    public TextView timeText, progressText, modeText, infoText, resetButton, incrementButton, countText;
    public LinearLayout buttonLayout;

    //Data
    public CountDownTimer countDownTimer;
    /**
     * resetState() sets durationMillis to 5 * 60 * 1000 = 300000 ms and elapsedMillis to 0.
     */
    public long durationMillis, elapsedMillis;
    public boolean isRunning;
    public SettingsHelper primaryHelper;
    public SettingsHelper secondaryHelper;

    public PowerManager.WakeLock wakeLock;
    public int minutes, seconds;

    //Screen
    public int screenWidth;

    /**
     * The no-argument constructor leaves both references null, and this fragment then fails in
     * onCreateView().
     */
    public CounterFragment() {
        mainActivity = null;
        firstTabFragment = null;
    }

    public CounterFragment(MainTabsActivity mainActivity, FirstTabFragment firstTabFragment) {
        this.mainActivity = mainActivity;
        this.firstTabFragment = firstTabFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_counter, container, false);

        //Setting full screen & turning screen on
        SettingsHelper.setFullScreen(getActivity().getWindow());

        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock is created here; onDestroy() releases it only if it is held.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp2::MyWakelockTag2");

        prefs = getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "opensans.ttf");

        //TextViews
        timeText = rootView.findViewById(R.id.time_text);
        progressText = rootView.findViewById(R.id.progress_label);
        modeText = rootView.findViewById(R.id.current_mode_text);
        infoText = rootView.findViewById(R.id.info_text);
        resetButton = rootView.findViewById(R.id.reset_button);
        incrementButton = rootView.findViewById(R.id.increment_button);
        buttonLayout = rootView.findViewById(R.id.counter_buttons_layout);
        countText = rootView.findViewById(R.id.count_text);

        //Buttons
        actionButton = rootView.findViewById(R.id.start_button);

        timeText.setTypeface(tf);
        progressText.setTypeface(tf);
        modeText.setTypeface(tf);
        infoText.setTypeface(tf);
        resetButton.setTypeface(tf);
        incrementButton.setTypeface(tf);
        countText.setTypeface(tf);

        /********************************************************************************************************************/

        resetState();

        actionButton.setOnClickListener(new CounterClickListener(this,2));

        incrementButton.setOnClickListener(new CounterClickListener(this,0));

        resetButton.setOnClickListener(new CounterClickListener(this,1));

        // resetCounter() calls resetState() again, so the state is set twice in onCreateView(); both calls
        // must come after the views and prefs are bound.
        resetCounter();

        return rootView;

    }

    /* Called from onCreateView() and resetCounter() */
    public final void resetState() {

        // Each reset makes two new SettingsHelper objects, both with code 0; resetCounter() writes
        // secondsCount through the secondary one.
        primaryHelper = new SettingsHelper(getActivity(), (short) 0);
        secondaryHelper = new SettingsHelper(getActivity(), (short) 0);

        //Data
        durationMillis = 5 * 60 * 1000;
        isRunning = false;
        elapsedMillis = 0;
        minutes = 0;
        seconds = 0;

        // The shown text is reset to match the zeroed fields: count "00" and time "00:00:00".
        countText.setText("00");
        timeText.setText("00:00:00");

        // Only the exact value "Malas" selects malas; any other stored value shows beads, and a
        // missing key counts as malas.
        boolean mode1 = prefs.getString("malasOrBeads", "Malas").equals("Malas");

        if(mode1) {
            modeText.setText(getResources().getString(R.string.malas));
            firstTabFragment.mode = "Malas";
        }
        else {
            modeText.setText(getResources().getString(R.string.beads));
            firstTabFragment.mode = "Beads";
        }

    }

    /**
     * Returns the page to its idle layout. Swiping, the menu button and navigation come back; the
     * info, progress, reset and increment views are hidden; the long-click handler is removed; the
     * action button gets handler 2 again; and secondsCount becomes "0".
     */
    public final void resetCounter() {

        firstTabFragment.viewPager.setUserInputEnabled(true);
        firstTabFragment.menuButton.setVisibility(View.VISIBLE);
        mainActivity.enableNavigation();
        infoText.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        actionButton.setOnLongClickListener(null);

        resetState();

        resetButton.setVisibility(View.GONE);
        incrementButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(new CounterClickListener(this,2));

        secondaryHelper.putString("secondsCount", "0");

        // The flag is written straight to SharedPreferences, not through a SettingsHelper, and
        // apply() saves it asynchronously.
        SharedPreferences spEditor1 = getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = spEditor1.edit();
        // The pending-reset flag is cleared so onStart() does not reset the counter again.
        spEditor.putString("reset_counter_fragment", "NO");
        spEditor.apply();

    }

    /**
     * Slides modeText right by the full screen width, e.g. from x 0 to 1080 px on a
     * 1080-pixel-wide display, over 500 ms. A repeat count of 0 plays it once, and
     * SlideOutListener is given the action string.
     */
    public final void animateOut(String action) {

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        Animation anim = new TranslateAnimation(0.0f, screenWidth, 0.0f, 0.0f);
        anim.setDuration(500);
        anim.setRepeatMode(-1);
        anim.setRepeatCount(0);
        anim.setAnimationListener(new SlideOutListener(this, action));

        modeText.setAnimation(anim);
        modeText.startAnimation(anim);

    }

    @Override
    public final void onStart() {
        // lifecycle call handled
        super.onStart();

        resetCounterFragment();

    }

    @Override
    public final void onResume() {
        // lifecycle call handled
        super.onResume();

        //Increment click listener
        incrementButton.setOnClickListener(new CounterClickListener(this,0));

        //Reset click listener
        resetButton.setOnClickListener(new CounterClickListener(this,1));

    }

    @Override
    public final void onDestroy() {
        // lifecycle call handled
        super.onDestroy();

        // Release happens only when held because PowerManager.WakeLock.release() throws on a
        // reference-counted lock with no hold left.
        if(wakeLock.isHeld()) {
            wakeLock.release();
        }

    }

    /* Called from onStart() */
    private void resetCounterFragment() {

        // The default "NO" means a missing key never triggers a reset, and the comparison with
        // "YES" is case-sensitive.
        String resetCounterFragment = getActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getString("reset_counter_fragment", "NO");

        if (resetCounterFragment.equals("YES")) {
            resetCounter();
        }

    }

}
