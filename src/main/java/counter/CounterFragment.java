/*
 * Builds the counter tab and holds the state that the touch, long-press, timer and animation
 * listeners read and write through its public fields: counts, elapsed seconds, the running flag
 * and the views. onCreateView looks up every view before resetState, which writes to counterView,
 * timeView and titleView, and before reset, which returns the tab to idle. Idle means tabs and
 * paging enabled, both counts zero, save and discard hidden, the stored "secondsCount" set to "0"
 * and the "reset_counter_fragment" flag cleared. onStart runs reset again whenever that flag reads
 * "YES".
 */
package counter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.ButtonListener;
import app.ui.handlers.PlayClickListener;

import app.model.AppPreferences;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

import sound.SoundPlayer;

import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;

/** Tab that counts malas or beads by touch and tracks the elapsed session time. */
public final class CounterFragment extends Fragment {
    /**
     * Zero, used as the starting value of both counts and as the seconds stored by reset.
     */
    public static final int NONE = 0;

    public MainTabsActivity activity;
    /**
     * Host fragment whose malasOrBeads string decides which count a tap advances.
     */
    public FirstTabFragment tabsHost;

    public PowerManager.WakeLock wakeLock;
    public View rootView;
    public AppPreferences prefsHelper;
    public SoundPlayer soundPlayer;

    public Button playButton;
    public LinearLayout counterLayout;
    public SharedPreferences prefs;

    public CountDownTimer timer;

    public TextView timeView;
    public TextView counterView;
    public TextView saveButton;
    public TextView discardButton;
    public TextView titleView;
    public TextView titleUnderPlayView;
    public TextView tapToCountView;

    /**
     * Seconds shown in timeView, rewritten by CounterTimer on each tick and stored by a long
     * press.
     */
    public long secondsElapsed;
    /**
     * Set to 300000 by resetState; CounterTimer multiplies it by 1000 as its reference point for
     * elapsed time.
     */
    public long targetMillis;

    public int beadCount;
    public int malaCount;
    public int screenWidth;

    /**
     * CountTouchListener counts only while this is true; resetState and the long press both clear
     * it.
     */
    public boolean running;

    /**
     * Used when the system restores the tab; the hosts are then taken from the restored activity
     * and parent in onCreateView.
     */
    public CounterFragment() {
    }

    public CounterFragment(MainTabsActivity activity, FirstTabFragment tabsHost) {
        this.activity = activity;
        this.tabsHost = tabsHost;
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_counter, container, false);
        // A null host means the no-argument constructor was used, so host and activity come from
        // the restored activity and parent fragment; requireParentFragment throws if this fragment
        // is not nested.
        if (this.tabsHost == null) {
            this.activity = (MainTabsActivity) this.requireActivity();
            this.tabsHost = (FirstTabFragment) this.requireParentFragment();
        }

        AppPreferences.setupWindow(this.requireActivity().getWindow());

        PowerManager pm = (PowerManager) this.requireActivity().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running; it is only acquired elsewhere, but released
        // in onDestroy.
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp2::MyWakelockTag2");
        // prefs must be assigned before resetState, which reads "malasOrBeads" from it.
        this.prefs = this.requireActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);
        Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "opensans.ttf");

        this.timeView = this.rootView.findViewById(R.id.malasTimeTextview);
        this.timeView.setTypeface(tf);
        this.playButton = this.rootView.findViewById(R.id.play);
        this.tapToCountView = this.rootView.findViewById(R.id.titleTapToCount);
        this.tapToCountView.setTypeface(tf);
        this.titleView = this.rootView.findViewById(R.id.malasTittle);
        this.titleView.setTypeface(tf);
        this.titleUnderPlayView = this.rootView.findViewById(R.id.malasTittleUnderPlay);
        this.titleUnderPlayView.setTypeface(tf);
        this.saveButton = this.rootView.findViewById(R.id.save_button);
        this.saveButton.setTypeface(tf);
        this.discardButton = this.rootView.findViewById(R.id.discard_button);
        this.discardButton.setTypeface(tf);
        this.counterLayout = this.rootView.findViewById(R.id.counterLinearLayout);
        this.counterView = this.rootView.findViewById(R.id.malasCounter);
        this.counterView.setTypeface(tf);

        // resetState depends on the views looked up above; reset below runs it again as part of
        // returning to idle.
        this.resetState();
        this.bindPlayButton();
        this.bindActionButtons();
        this.reset();
        return this.rootView;
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // Release is attempted only when held, because releasing an unheld wake lock raises a
        // runtime exception.
        if (this.wakeLock.isHeld()) this.wakeLock.release();
    }

    @Override public final void onResume() {
        super.onResume();
        // Save and discard get new listener instances on every resume, replacing those set in
        // onCreateView.
        this.bindActionButtons();
    }

    @Override public final void onStart() {
        super.onStart();
        String reset = this.requireActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE).getString("reset_counter_fragment", "NO");
        // Another screen asks for a reset by storing "YES" under this key; reset writes "NO" back,
        // so each request runs once.
        if (reset.equals("YES")) this.reset();
    }

    public final void showTabs() {
        this.tabsHost.viewPager.setUserInputEnabled(true);
        this.tabsHost.menuButton.setVisibility(View.VISIBLE);
        this.activity.enableTabs();
    }

    public final void resetState() {
        // New sound player and preferences helper each time, so every reset replaces the previous
        // instances.
        this.soundPlayer = new SoundPlayer(this.requireActivity());
        this.prefsHelper = new AppPreferences(this.requireActivity());
        this.targetMillis = 300000L;
        this.running = false;
        this.secondsElapsed = 0L;
        this.malaCount = NONE;
        this.beadCount = NONE;
        this.counterView.setText("00");
        this.timeView.setText("00:00:00");
        // Any stored value other than "Malas" selects beads. The choice is copied to the host so
        // CountTouchListener reads the same mode.
        String type = this.prefs.getString("malasOrBeads", "Malas");
        if (type.equals("Malas")) {
            this.titleView.setText(this.getResources().getString(R.string.malas));
            this.tabsHost.malasOrBeads = "Malas";
        } else {
            this.titleView.setText(this.getResources().getString(R.string.beads_word));
            this.tabsHost.malasOrBeads = "Beads";
        }
    }

    public final void reset() {
        this.showTabs();
        this.hideTitles();
        // Removing the long-press listener means a long press on play cannot stop a session until
        // one is bound again.
        this.playButton.setOnLongClickListener(null);
        this.resetState();
        this.hideSaveButtons();
        this.bindPlayButton();
        // Zeroing the stored seconds matters because CounterTimer adds this stored value to each
        // tick's elapsed time.
        this.prefsHelper.putString("secondsCount", "" + NONE);
        SharedPreferences sp = this.requireActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("reset_counter_fragment", "NO");
        edit.apply();
    }

    public final void hideSaveButtons() {
        this.saveButton.setVisibility(View.GONE);
        this.discardButton.setVisibility(View.GONE);
    }

    public final void hideTitles() {
        this.titleUnderPlayView.setVisibility(View.GONE);
        this.tapToCountView.setVisibility(View.GONE);
    }

    public final void bindActionButtons() {
        this.discardButton.setOnClickListener(new ActivityFinishListener(this, 9));
        this.saveButton.setOnClickListener(new ButtonListener(this, 7));
    }

    public final void bindPlayButton() {
        this.playButton.setOnClickListener(new PlayClickListener(this, 7));
    }

    public final void animateTitle(String newTitle) {
        // Kept in a field because SlideOutAnimationListener uses it as the start offset when
        // sliding the title back in.
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        Animation anim = new TranslateAnimation(0, this.screenWidth, 0, 0);
        anim.setDuration(500);
        anim.setRepeatMode(-1);
        // A repeat count of zero plays the slide once, so the repeat mode has no effect.
        anim.setRepeatCount(0);
        // When the slide out ends, the listener swaps in newTitle and slides it back in from the
        // left.
        anim.setAnimationListener(new SlideOutAnimationListener(this, newTitle));
        this.titleView.setAnimation(anim);
        this.titleView.startAnimation(anim);
    }
}
