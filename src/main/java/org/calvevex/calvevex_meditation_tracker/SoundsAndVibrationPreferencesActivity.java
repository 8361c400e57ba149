/*
 * Shows and edits the sound, vibration and screen preferences, drawing each choice from the values
 * held in AppPreferences. onCreate binds the views, applies one shared typeface and attaches a
 * click listener to each selectable row, icon and text. onResume calls refreshSoundViews, which
 * resets every marker to its unselected look and then highlights only what the stored preferences
 * name. The public fields are state shared with the static toggleVibration, which stores a new
 * vibration value and refreshes again so the cached flags and the screen stay in step with
 * storage.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.ui.handlers.RingtonePreferenceClickListener;
import app.ui.handlers.ScreenPreferenceClickListener;
import app.ui.handlers.SoundPreferenceClickListener;
import sound.SoundPlayer;
import app.model.AppPreferences;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * Displays the sound, vibration and screen preference settings.
 */
public class SoundsAndVibrationPreferencesActivity extends AppCompatActivity {

    /**
     * Labels for the two choice lists: six end-of-session entries (bell1 to bell5 and bowlMix) and
     * eight reminder entries (strings to shine); refreshSoundViews recolours these fourteen, while
     * the two ringtone text views and saveText only get a typeface and a click listener.
     */
    public TextView bowlMixText, bell5Text, bell4Text, bell3Text, bell2Text, bell1Text, stringsText, reminderText, wakeUpText, solemText, oriSoundText, riseSoundText, shineSoundText, endOfSessionRingtoneText, reminderRingtoneText,saveText, mindfulSoundText;
    /**
     * Row containers, one per list entry, plus the two ringtone layouts; onCreate attaches a click
     * listener to each entry row.
     */
    public LinearLayout stringsLayout, reminderLayout, wakeUpLayout, solemLayout, mindfulLayout,riseLayout, oriLayout, shineLayout, reminderRingtoneLayout, endOfSessionRingtoneLayout,
            bell1Layout, bell2Layout, bell3Layout, bell5Layout, bell4Layout, bowlMixLayout;
    /**
     * Colour ints resolved once in onCreate; in refreshSoundViews fontColor marks an unselected
     * entry and accentColor the selected one.
     */
    public int fontColor, greyColor, accentColor, whiteColor;
    /**
     * Selection markers: dot1, dot2 and dot4 to dot7 belong to the end-of-session list, and dot8
     * to dot15 belong to the reminder list; there is no dot3. The three icons show the on or off
     * state of screen, vibration and sound.
     */
    public ImageView returnArrow, screenIcon, vibrationIcon, soundIcon, dot1, dot2, dot4, dot5, dot6, dot7, dot8, dot9, dot10, dot11, dot12, dot13, dot14, dot15;
    public AppPreferences preferences;
    /**
     * Cached copies of the stored booleans, refilled on every refreshSoundViews; toggleVibration
     * picks the new value from the cached vibration flag, so that flag is only current after a
     * refresh has run.
     */
    public boolean screen, sound, vibration ;
    /**
     * Stored ringtone names, also refilled on each refresh and matched against the case labels in
     * refreshSoundViews.
     */
    public String endOfSessionRingtone, reminderRingtone;
    public SoundPlayer soundHelper;

    /**
     * Builds the screen in a fixed order: the layout is inflated first so findViewById can find
     * the views, then colours, helpers, typeface and listeners. Nothing is highlighted here,
     * because onResume, which runs after onCreate, does that through refreshSoundViews.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sounds_and_vibration_preferences);
        Window window = this.getWindow();
        AppPreferences.setupWindow(window);
        // Resolved before any refresh, since refreshSoundViews uses these ints directly to colour
        // labels.
        fontColor =  resolveColor(R.color.fontColor);
        accentColor =  resolveColor(R.color.colorAccent2);
        greyColor = resolveColor(R.color.colorGrey);
        whiteColor = resolveColor(R.color.colorWhite);
        soundHelper = new SoundPlayer(this);
        // Must be set before onResume, because refreshSoundViews reads every preference through
        // this object.
        preferences = new AppPreferences(this);

        // A single Typeface instance loaded from the app's assets is shared by all labels below
        // rather than loaded once per view.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        TextView title = findViewById(R.id.titte_mode);
        TextView timerTitle = findViewById(R.id.titleTimerTextView);
        bowlMixText =findViewById(R.id.bowlMixSound);
        bell5Text = findViewById(R.id.bell5Sounds);
        bell4Text = findViewById(R.id.bell4Sound);
        bell3Text = findViewById(R.id.bell3Sound);
        bell2Text = findViewById(R.id.bell2Sound);
        bell1Text = findViewById(R.id.bell1Sound);
        stringsText = findViewById(R.id.stringSouds);
        reminderText = findViewById(R.id.reminderSound);
        wakeUpText = findViewById(R.id.wakeUpSound);
        solemText = findViewById(R.id.solemSound);
        mindfulSoundText = findViewById(R.id.mindfulSound);
        oriSoundText = findViewById(R.id.oriSound);
        riseSoundText = findViewById(R.id.riseSound);
        shineSoundText = findViewById(R.id.shineSound);
        reminderRingtoneText = findViewById(R.id.reminderRingtoneTextView);
        endOfSessionRingtoneText = findViewById(R.id.endOfSesionRingtoneTextView);
        endOfSessionRingtoneLayout = findViewById(R.id.layoutEndOfSessionRington);
        reminderRingtoneLayout = findViewById(R.id.layoutRemminderRington);
        saveText = findViewById(R.id.saveTextView);

        title.setTypeface(typeface);
        timerTitle.setTypeface(typeface);
        bowlMixText.setTypeface(typeface);
        bell5Text.setTypeface(typeface);
        bell4Text.setTypeface(typeface);
        bell3Text.setTypeface(typeface);
        bell2Text.setTypeface(typeface);
        bell1Text.setTypeface(typeface);
        stringsText.setTypeface(typeface);
        reminderText.setTypeface(typeface);
        stringsText.setTypeface(typeface);
        wakeUpText.setTypeface(typeface);
        solemText.setTypeface(typeface);
        mindfulSoundText.setTypeface(typeface);
        oriSoundText.setTypeface(typeface);
        riseSoundText.setTypeface(typeface);
        shineSoundText.setTypeface(typeface);
        reminderRingtoneText.setTypeface(typeface);
        endOfSessionRingtoneText.setTypeface(typeface);
        saveText.setTypeface(typeface);
        // The icons and dots are looked up after the typeface pass; they are only drawn on by
        // refreshSoundViews and, for the vibration icon, by toggleVibration.
        returnArrow=findViewById(R.id.returnArrow);
        screenIcon=findViewById(R.id.image1);
        vibrationIcon=findViewById(R.id.image2);
        soundIcon=findViewById(R.id.image3);
        bell1Layout = findViewById(R.id.layoutBell1);
        bell2Layout = findViewById(R.id.layoutBell2);
        bell3Layout = findViewById(R.id.layoutbell3);
        bell4Layout = findViewById(R.id.layoutBell4);
        bell5Layout = findViewById(R.id.layoutBell5);
        bowlMixLayout = findViewById(R.id.layoutBowlMix);
        stringsLayout = findViewById(R.id.layoutStrings);
        reminderLayout = findViewById(R.id.layoutReminder);
        wakeUpLayout = findViewById(R.id.layotWakeUp);
        solemLayout = findViewById(R.id.layotSolem);
        mindfulLayout = findViewById(R.id.layotMindful);
        oriLayout = findViewById(R.id.layotOri);
        riseLayout = findViewById(R.id.layoutRise);
        shineLayout = findViewById(R.id.layoutShine);
        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot4 = findViewById(R.id.dot4);
        dot5 = findViewById(R.id.dot5);
        dot6 = findViewById(R.id.dot6);
        dot7 = findViewById(R.id.dot7);
        dot8 = findViewById(R.id.dot8);
        dot9 = findViewById(R.id.dot9);
        dot10 = findViewById(R.id.dot10);
        dot11 = findViewById(R.id.dot11);
        dot12 = findViewById(R.id.dot12);
        dot13 = findViewById(R.id.dot13);
        dot14 = findViewById(R.id.dot14);
        dot15 = findViewById(R.id.dot15);

        // Each clickable view gets a listener built from this activity and an integer. The same
        // integer appears with different listener classes (4 is used with the screen, ringtone and
        // sound listeners), so a handler is set by the pair of class and number, not by the number
        // alone.
        stringsLayout.setOnClickListener(new ScreenPreferenceClickListener(this,4));
        reminderLayout.setOnClickListener(new RingtonePreferenceClickListener(this,4));
        wakeUpLayout.setOnClickListener(new SoundPreferenceClickListener(this,5));
        solemLayout.setOnClickListener(new ScreenPreferenceClickListener(this,5));
        mindfulLayout.setOnClickListener(new RingtonePreferenceClickListener(this,5));
        oriLayout.setOnClickListener(new SoundPreferenceClickListener(this,6));
        riseLayout.setOnClickListener(new ScreenPreferenceClickListener(this,6));
        shineLayout.setOnClickListener(new RingtonePreferenceClickListener(this,6));
        bell1Layout.setOnClickListener(new ScreenPreferenceClickListener(this,1));
        bell2Layout.setOnClickListener(new RingtonePreferenceClickListener(this,1));
        bell3Layout.setOnClickListener(new SoundPreferenceClickListener(this,2));
        bell4Layout.setOnClickListener(new ScreenPreferenceClickListener(this,2));
        bell5Layout.setOnClickListener(new RingtonePreferenceClickListener(this,2));
        bowlMixLayout.setOnClickListener(new SoundPreferenceClickListener(this,3));
        screenIcon.setOnClickListener(new ScreenPreferenceClickListener(this,3));
        vibrationIcon.setOnClickListener(new RingtonePreferenceClickListener(this,3));
        soundIcon.setOnClickListener(new SoundPreferenceClickListener(this,4));
        reminderRingtoneText.setOnClickListener(new ScreenPreferenceClickListener(this,0));
        endOfSessionRingtoneText.setOnClickListener(new SoundPreferenceClickListener(this,0));
        saveText.setOnClickListener(new RingtonePreferenceClickListener(this,0));
        returnArrow.setOnClickListener(new SoundPreferenceClickListener(this,1));

    }

    /**
     * Redraws both lists and the three icons in two phases: every marker is first reset to a grey
     * dot, fontColor text and an off icon, then the stored values light exactly one entry per list
     * and each enabled icon. Because of the reset, a repeated call never leaves a stale highlight;
     * switching from BELL2 to BELL5 greys dot2 before dot6 turns yellow.
     */
    public final void refreshSoundViews(){

            dot1.setImageResource(R.drawable.circle_grey);
            dot2.setImageResource(R.drawable.circle_grey);
            dot4.setImageResource(R.drawable.circle_grey);
            dot5.setImageResource(R.drawable.circle_grey);
            dot6.setImageResource(R.drawable.circle_grey);
            dot7.setImageResource(R.drawable.circle_grey);
            bell1Text.setTextColor(fontColor);
            bell2Text.setTextColor(fontColor);
            bell3Text.setTextColor(fontColor);
            bell4Text.setTextColor(fontColor);
            bell5Text.setTextColor(fontColor);
            bowlMixText.setTextColor(fontColor);
            dot8.setImageResource(R.drawable.circle_grey);
            dot9.setImageResource(R.drawable.circle_grey);
            dot10.setImageResource(R.drawable.circle_grey);
            dot11.setImageResource(R.drawable.circle_grey);
            dot12.setImageResource(R.drawable.circle_grey);
            dot13.setImageResource(R.drawable.circle_grey);
            dot14.setImageResource(R.drawable.circle_grey);
            dot15.setImageResource(R.drawable.circle_grey);
            stringsText.setTextColor(fontColor);
            reminderText.setTextColor(fontColor);
            wakeUpText.setTextColor(fontColor);
            solemText.setTextColor(fontColor);
            mindfulSoundText.setTextColor(fontColor);
            oriSoundText.setTextColor(fontColor);
            riseSoundText.setTextColor(fontColor);
            shineSoundText.setTextColor(fontColor);
            vibrationIcon.setImageResource(R.drawable.preferences_vibration_off);
            soundIcon.setImageResource(R.drawable.preferences_sound_off);
            screenIcon.setImageResource(R.drawable.preferences_screen_off);
        // Missing keys yield these defaults, so when nothing has been stored yet STRINGS and BELL1
        // are highlighted and all three toggles show as on.
        reminderRingtone = preferences.getString("notificationRington","STRINGS");
        endOfSessionRingtone = preferences.getString("endSesionRington","BELL1");
        vibration = preferences.getBoolean("vibration",true);
        sound = preferences.getBoolean("sound",true);
        screen = preferences.getBoolean("screen",true);

        // Unknown values fall back to the first entry of each list
        switch (endOfSessionRingtone){
            // Each case lights the dot and label of one entry. Since dot3 does not exist, the
            // markers shift from BELL3 onward, so BELL3 lights dot4 and BOWLMIXDOWN lights dot7.
            case "BELL1":
            default:
                dot1.setImageResource(R.drawable.circle_yellow);
                bell1Text.setTextColor(accentColor);
                break;
            case "BELL2":
                dot2.setImageResource(R.drawable.circle_yellow);
                bell2Text.setTextColor(accentColor);
                break;
            case "BELL3":
                dot4.setImageResource(R.drawable.circle_yellow);
                bell3Text.setTextColor(accentColor);
                break;
            case "BELL4":
                dot5.setImageResource(R.drawable.circle_yellow);
                bell4Text.setTextColor(accentColor);
                break;
            case "BELL5":
                dot6.setImageResource(R.drawable.circle_yellow);
                bell5Text.setTextColor(accentColor);
                break;
            case "BOWLMIXDOWN":
                dot7.setImageResource(R.drawable.circle_yellow);
                bowlMixText.setTextColor(accentColor);
                break;
        }

        // The reminder list runs on dot8 to dot15 in case order from STRINGS to SHINE; for
        // example, a stored ORI lights dot13 and colours oriSoundText with the accent colour.
        switch (reminderRingtone){
            case "STRINGS":
            default:
                dot8.setImageResource(R.drawable.circle_yellow);
                stringsText.setTextColor(accentColor);
                break;
            case "REMINDER":
                dot9.setImageResource(R.drawable.circle_yellow);
                reminderText.setTextColor(accentColor);
                break;
            case "WAKEUP":
                dot10.setImageResource(R.drawable.circle_yellow);
                wakeUpText.setTextColor(accentColor);
                break;
            case "SOLEM":
                dot11.setImageResource(R.drawable.circle_yellow);
                solemText.setTextColor(accentColor);
                break;
            case "MINDFUL":
                dot12.setImageResource(R.drawable.circle_yellow);
                mindfulSoundText.setTextColor(accentColor);
                break;
            case "ORI":
                dot13.setImageResource(R.drawable.circle_yellow);
                oriSoundText.setTextColor(accentColor);
                break;
            case "RISE":
                dot14.setImageResource(R.drawable.circle_yellow);
                riseSoundText.setTextColor(accentColor);
                break;
            case "SHINE":
                dot15.setImageResource(R.drawable.circle_yellow);
                shineSoundText.setTextColor(accentColor);
                break;
        }

        // All three icons were already set to their off drawables above, so only the flags that
        // are true need a change here.
        if(vibration){
            vibrationIcon.setImageResource(R.drawable.preferences_vibration_on);
        }
        if(sound){
            soundIcon.setImageResource(R.drawable.preferences_sound_on);
        }
        if(screen){
            screenIcon.setImageResource(R.drawable.preferences_screen_on);
        }
    }

    /**
     * Refreshing on every resume, not only after creation, makes the highlights match whatever is
     * stored each time the activity comes to the foreground, including the first time after
     * onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshSoundViews();
    }

    // Vibrates briefly as feedback, then flips the stored vibration preference
    public static void toggleVibration(SoundsAndVibrationPreferencesActivity activity){
        Vibrator vibrator = ContextCompat.getSystemService(activity, Vibrator.class);
        // VibrationEffect exists only from API 26, so older devices use the single-argument
        // vibrate overload with the same 500 ms duration; DEFAULT_AMPLITUDE leaves the strength to
        // the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));}
        else {
            vibrator.vibrate(500);
        }

        // The new value is the inverse of the flag cached at the last refresh: a cached true
        // stores false and a cached false stores true, whatever the preference holds at this
        // moment.
        if (activity.vibration){
            activity.vibrationIcon.setImageResource(R.drawable.preferences_vibration_off);
            activity.preferences.putBoolean("vibration",false);}
        else{
            activity.vibrationIcon.setImageResource(R.drawable.preferences_vibration_on);
            activity.preferences.putBoolean("vibration",true);}
        // This re-reads the preference into activity.vibration and redraws the icon. Without it,
        // the cached field would keep its old value, and a second tap would store the same value
        // again instead of flipping it back.
        activity.refreshSoundViews();
    }

    /**
     * Looks up a colour resource as an ARGB int for setTextColor; passing a null theme resolves
     * the colour from resources without applying this activity's theme.
     */
    public final int resolveColor(int res) {
        Resources resources = getResources();
        return ResourcesCompat.getColor(resources, res, null);
    }
}
