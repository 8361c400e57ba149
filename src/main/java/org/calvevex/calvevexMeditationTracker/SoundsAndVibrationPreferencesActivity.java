/*
 * Builds the sound and vibration settings screen and restores its saved state in one pass of
 * onCreate. After inflating the layout and giving one shared font to the text views, it reads two
 * string choices from preferences. For each of the two groups it marks the matching row with a
 * yellow dot and the colorAccent2 text colour, and paints every other row in that group grey and
 * generalFon. Three boolean switches are then read, shown through on or off icons and copied into
 * string fields as "true" or "false". Every view field, the player and the preferences handle are
 * assigned before this activity is handed to any click listener, and those listeners then work on
 * the same public fields.
 */
package org.calvevex.calvevexMeditationTracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import b.b.a.i_2;

import i.a.a.u1.SoundPlayer;
import i.a.a.Bell1LayoutClickListener;
import i.a.a.Bell2LayoutClickListener;
import i.a.a.Bell3LayoutClickListener;
import i.a.a.Bell4LayoutClickListener;
import i.a.a.Bell5LayoutClickListener;
import i.a.a.BowlMixLayoutClickListener;
import i.a.a.EndOfSessionRingtoneLabelClickListener;
import i.a.a.MindfulLayoutClickListener;
import i.a.a.OriLayoutClickListener;
import i.a.a.ReminderLayoutClickListener;
import i.a.a.ReminderRingtoneLabelClickListener;
import i.a.a.ReturnArrowClickListener;
import i.a.a.RiseLayoutClickListener;
import i.a.a.SaveClickListener;
import i.a.a.ScreenIconClickListener;
import i.a.a.ShineLayoutClickListener;
import i.a.a.SolemLayoutClickListener;
import i.a.a.SoundIconClickListener;
import i.a.a.StringsLayoutClickListener;
import i.a.a.VibrationIconClickListener;
import i.a.a.WakeUpLayoutClickListener;

/**
 * Screen for choosing the end-of-session sound, the reminder sound, and the screen, vibration and
 * sound switches. All state is read from the "CalvevexMeditationTrackerPreferences" file in
 * onCreate. The click listeners each receive this activity and work through its public fields,
 * which is why the views and settings below are public.
 */
public class SoundsAndVibrationPreferencesActivity extends i_2 {

    /**
     * Screen title texts; onCreate only gives them the shared font and attaches no listener to
     * them.
     */
    public TextView titleModeLabel;
    public TextView titleTimerLabel;
    /**
     * Label of the bowl-mix row in the end-of-session group. Together with the five bell labels
     * below, onCreate colours exactly one of these six colorAccent2, chosen by the
     * "endSesionRington" preference, and the other five generalFon.
     */
    public TextView bowlMixSoundLabel;
    public TextView bell1SoundLabel;
    public TextView bell2SoundLabel;
    public TextView bell3SoundLabel;
    public TextView bell4SoundLabel;
    public TextView bell5SoundLabel;

    /**
     * Labels of the reminder group, eight rows from strings to shine. onCreate colours one of them
     * colorAccent2 according to the "notificationRington" preference and the other seven
     * generalFon.
     */
    public TextView stringSoundLabel;
    public TextView reminderSoundLabel;
    public TextView wakeUpSoundLabel;
    public TextView solemSoundLabel;
    public TextView mindfulSoundLabel;
    public TextView oriSoundLabel;
    public TextView riseSoundLabel;
    public TextView shineSoundLabel;
    /**
     * Unlike the row labels, these two text views get click listeners of their own. Those
     * listeners are attached in onCreate before the saved choices are painted.
     */
    public TextView reminderRingtoneLabel;
    public TextView endOfSessionRingtoneLabel;


    /**
     * Text view whose click goes to SaveClickListener. It receives the shared font like the other
     * labels.
     */
    public TextView saveLabel;

    /**
     * Header images. The screen, vibration and sound icons swap between on and off drawables, and
     * each of the four gets its own listener at the end of onCreate.
     */
    public ImageView returnArrowImage;
    public ImageView screenIcon;
    public ImageView vibrationIcon;
    public ImageView soundIcon;

    /**
     * These two layouts are looked up in onCreate but get no listener there. Clicks for the
     * ringtone groups are set on the two ringtone text views instead.
     */
    public LinearLayout endOfSessionRingtoneLayout;
    public LinearLayout reminderRingtoneLayout;
    /**
     * Clickable rows, one per sound. The row listeners are attached to these layouts, while the
     * matching labels only carry the highlight colour.
     */
    public LinearLayout bowlMixLayout;
    public LinearLayout bell1Layout;
    public LinearLayout bell2Layout;
    public LinearLayout bell3Layout;
    public LinearLayout bell4Layout;
    public LinearLayout bell5Layout;
    public LinearLayout stringsLayout;
    public LinearLayout reminderLayout;
    public LinearLayout wakeUpLayout;
    public LinearLayout solemLayout;
    public LinearLayout mindfulLayout;
    public LinearLayout oriLayout;
    public LinearLayout riseLayout;
    public LinearLayout shineLayout;

    /**
     * Selection dots. dot1, dot2 and dot4 to dot7 belong to the end-of-session group, matching
     * BELL1, BELL2, BELL3, BELL4, BELL5 and BOWLMIXDOWN in that order. dot8 to dot15 belong to the
     * reminder group, STRINGS through SHINE.
     */
    public ImageView dot1Image;
    public ImageView dot2Image;
    public ImageView dot4Image;
    public ImageView dot5Image;
    public ImageView dot6Image;
    public ImageView dot7Image;
    public ImageView dot8Image;
    public ImageView dot9Image;
    public ImageView dot10Image;
    public ImageView dot11Image;
    public ImageView dot12Image;
    public ImageView dot13Image;
    public ImageView dot14Image;
    public ImageView dot15Image;

    /**
     * onCreate never assigns these two, so they start as null. The highlighted rows are painted
     * directly from preferences, not from these fields.
     */
    public String endSessionRingtoneValue;
    public String reminderRingtoneValue;

    /**
     * Built in onCreate with this activity as its context and left public so the listeners can
     * reach it. onCreate itself plays nothing through it.
     */
    public SoundPlayer previewHelper;

    /**
     * Handle to the private preferences file. It is assigned in onCreate before the switches below
     * read from it and before any listener is created.
     */
    public SharedPreferences preferences;

    /**
     * String copies of the three boolean preferences, holding "true" or "false". Each is set on
     * both branches of its if statement, so none is null once onCreate returns.
     */
    public String soundSetting;
    public String screenSetting;
    public String vibrationSetting;


    /**
     * All state shown here comes from preferences. savedInstanceState is only passed to the
     * superclass, so a rebuilt activity, for example after rotation, repaints from whatever is
     * stored at that moment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The superclass call comes first. setContentView must run before every findViewById
        // below; without the layout each lookup would return null and the first setTypeface would
        // throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sounds_and_vibration_preferences);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. On older devices the whole
        // block is skipped and the status bar keeps its default colour and icons.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // The light status bar flag asks for dark status bar icons so they stay readable on
            // the white colour set two lines below. This call sets the decor view's visibility
            // flags to this single value.
            View decor=getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorWhite));

        }


        // One Typeface loaded from the assets folder is shared by every label below. If
        // "opensans.ttf" is absent from the assets, createFromAsset throws and the activity does
        // not open.
        Typeface font = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        // Each label is looked up and styled in adjacent statements, so the pairs can be reordered
        // freely as long as each lookup comes before its setTypeface.
        titleModeLabel = findViewById(R.id.titte_mode);
        titleModeLabel.setTypeface(font);

        titleTimerLabel = findViewById(R.id.titleTimerTextView);
        titleTimerLabel.setTypeface(font);

        bowlMixSoundLabel = findViewById(R.id.bowlMixSound);
        bowlMixSoundLabel.setTypeface(font);


        // The bell labels are set up from bell5 down to bell1. That order has no effect, because
        // each pair touches only its own view.
        bell5SoundLabel = findViewById(R.id.bell5Sounds);
        bell5SoundLabel.setTypeface(font);

        bell4SoundLabel = findViewById(R.id.bell4Sound);
        bell4SoundLabel.setTypeface(font);

        bell3SoundLabel = findViewById(R.id.bell3Sound);
        bell3SoundLabel.setTypeface(font);

        bell2SoundLabel = findViewById(R.id.bell2Sound);
        bell2SoundLabel.setTypeface(font);

        bell1SoundLabel = findViewById(R.id.bell1Sound);
        bell1SoundLabel.setTypeface(font);

        stringSoundLabel = findViewById(R.id.stringSouds);
        stringSoundLabel.setTypeface(font);

        reminderSoundLabel = findViewById(R.id.reminderSound);
        reminderSoundLabel.setTypeface(font);

        stringSoundLabel.setTypeface(font);

        wakeUpSoundLabel = findViewById(R.id.wakeUpSound);
        wakeUpSoundLabel.setTypeface(font);

        solemSoundLabel = findViewById(R.id.solemSound);
        solemSoundLabel.setTypeface(font);

        mindfulSoundLabel = findViewById(R.id.mindfulSound);
        mindfulSoundLabel.setTypeface(font);


        oriSoundLabel = findViewById(R.id.oriSound);
        oriSoundLabel.setTypeface(font);

        riseSoundLabel = findViewById(R.id.riseSound);
        riseSoundLabel.setTypeface(font);

        shineSoundLabel = findViewById(R.id.shineSound);
        shineSoundLabel.setTypeface(font);

        // The two ringtone text views get the font here. Their listeners are attached right after
        // the preferences file is opened.
        reminderRingtoneLabel = findViewById(R.id.reminderRingtoneTextView);
        reminderRingtoneLabel.setTypeface(font);

        endOfSessionRingtoneLabel = findViewById(R.id.endOfSesionRingtoneTextView);
        endOfSessionRingtoneLabel.setTypeface(font);

        endOfSessionRingtoneLayout = findViewById(R.id.layoutEndOfSessionRington);
        reminderRingtoneLayout = findViewById(R.id.layoutRemminderRington);

        saveLabel = findViewById(R.id.saveTextView);
        saveLabel.setTypeface(font);

        returnArrowImage =  findViewById(R.id.returnArrow);
        // image1 is treated as the screen icon, image2 as vibration and image3 as sound. Swapping
        // these ids would show each switch's stored state on the wrong icon.
        screenIcon = findViewById(R.id.image1);
        vibrationIcon = findViewById(R.id.image2);
        soundIcon =  findViewById(R.id.image3);

        // Row layouts are only stored here. Their listeners are attached after both switches below
        // have painted the saved choices.
        bell1Layout = findViewById(R.id.layoutBell1);
        bell2Layout = findViewById(R.id.layoutBell2);
        bell3Layout = findViewById(R.id.layoutbell3);
        bell4Layout = findViewById(R.id.layoutBell4);
        bell5Layout = findViewById(R.id.layoutBell5);
        bowlMixLayout = findViewById(R.id.layoutBowlMix);
        stringsLayout =  findViewById(R.id.layoutStrings);
        reminderLayout =  findViewById(R.id.layoutReminder);
        wakeUpLayout =  findViewById(R.id.layotWakeUp);
        solemLayout =  findViewById(R.id.layotSolem);
        mindfulLayout =  findViewById(R.id.layotMindful);
        oriLayout =  findViewById(R.id.layotOri);
        riseLayout =  findViewById(R.id.layoutRise);
        shineLayout =  findViewById(R.id.layoutShine);

        // If any of these ids is absent from the inflated layout, findViewById returns null and
        // the first setImageResource on that field in the switches below throws a
        // NullPointerException.
        dot1Image = findViewById(R.id.dot1);
        dot2Image = findViewById(R.id.dot2);
        dot4Image = findViewById(R.id.dot4);
        dot5Image = findViewById(R.id.dot5);
        dot6Image = findViewById(R.id.dot6);
        dot7Image = findViewById(R.id.dot7);
        dot8Image = findViewById(R.id.dot8);
        dot9Image = findViewById(R.id.dot9);
        dot10Image = findViewById(R.id.dot10);
        dot11Image = findViewById(R.id.dot11);
        dot12Image = findViewById(R.id.dot12);
        dot13Image = findViewById(R.id.dot13);
        dot14Image = findViewById(R.id.dot14);
        dot15Image = findViewById(R.id.dot15);

        // The player receives the activity as its context. It is created before any listener, so a
        // listener built afterwards can use it through the public field.
        previewHelper = new SoundPlayer(this);
        // Every screen that reads these choices must use the same file
        // name, otherwise it will see none of the values saved here.
        preferences = getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);

        // Each listener receives this activity rather than a single view, so it can read or change
        // any of the public fields above.
        reminderRingtoneLabel.setOnClickListener(new ReminderRingtoneLabelClickListener(this));
        endOfSessionRingtoneLabel.setOnClickListener(new EndOfSessionRingtoneLabelClickListener(this));

        //see if there are soundbites already in the prefs

        String endSessionRing = preferences.getString("endSesionRington","");
        // The key is read exactly as spelled, "endSesionRington". A missing key yields "", which
        // falls to default like any value not listed. The String switch compares with equals, so
        // "bell1" in lower case would also land in default.
        switch (endSessionRing) {
            // Each case sets its own dot yellow and the other five grey, and its own label
            // colorAccent2 and the other five generalFon. All six rows are written in every
            // branch, so none keeps a colour from the layout file.
            case "BELL1":
                dot1Image.setImageResource(R.drawable.circle_yellow);
                dot2Image.setImageResource(R.drawable.circle_grey);
                dot4Image.setImageResource(R.drawable.circle_grey);
                dot5Image.setImageResource(R.drawable.circle_grey);
                dot6Image.setImageResource(R.drawable.circle_grey);
                dot7Image.setImageResource(R.drawable.circle_grey);
                bell1SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.colorAccent2));
                bell2SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell3SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell4SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell5SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bowlMixSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "BELL2":
                dot2Image.setImageResource(R.drawable.circle_yellow);
                dot1Image.setImageResource(R.drawable.circle_grey);
                dot4Image.setImageResource(R.drawable.circle_grey);
                dot5Image.setImageResource(R.drawable.circle_grey);
                dot6Image.setImageResource(R.drawable.circle_grey);
                dot7Image.setImageResource(R.drawable.circle_grey);
                bell1SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell2SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.colorAccent2));
                bell3SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell4SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell5SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bowlMixSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            // The dots are offset from the bell numbers: BELL3 lights dot4, BELL4 lights dot5 and
            // BELL5 lights dot6, while BELL1 and BELL2 use dot1 and dot2.
            case "BELL3":
                dot4Image.setImageResource(R.drawable.circle_yellow);
                dot1Image.setImageResource(R.drawable.circle_grey);
                dot2Image.setImageResource(R.drawable.circle_grey);
                dot5Image.setImageResource(R.drawable.circle_grey);
                dot6Image.setImageResource(R.drawable.circle_grey);
                dot7Image.setImageResource(R.drawable.circle_grey);
                bell1SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell2SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell3SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                bell4SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell5SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bowlMixSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "BELL4":
                dot5Image.setImageResource(R.drawable.circle_yellow);
                dot1Image.setImageResource(R.drawable.circle_grey);
                dot2Image.setImageResource(R.drawable.circle_grey);
                dot4Image.setImageResource(R.drawable.circle_grey);
                dot6Image.setImageResource(R.drawable.circle_grey);
                dot7Image.setImageResource(R.drawable.circle_grey);
                bell1SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell2SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell3SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell4SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                bell5SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bowlMixSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "BELL5":
                dot6Image.setImageResource(R.drawable.circle_yellow);
                dot1Image.setImageResource(R.drawable.circle_grey);
                dot2Image.setImageResource(R.drawable.circle_grey);
                dot4Image.setImageResource(R.drawable.circle_grey);
                dot5Image.setImageResource(R.drawable.circle_grey);
                dot7Image.setImageResource(R.drawable.circle_grey);
                bell1SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell2SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell3SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell4SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell5SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                bowlMixSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            // The stored value for the bowl-mix row is "BOWLMIXDOWN", while its views are
            // bowlMixSoundLabel and dot7. A value of "BOWLMIX" would not match and would show bell
            // 1.
            case "BOWLMIXDOWN":
                dot7Image.setImageResource(R.drawable.circle_yellow);
                dot1Image.setImageResource(R.drawable.circle_grey);
                dot2Image.setImageResource(R.drawable.circle_grey);
                dot4Image.setImageResource(R.drawable.circle_grey);
                dot5Image.setImageResource(R.drawable.circle_grey);
                dot6Image.setImageResource(R.drawable.circle_grey);
                bell1SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell2SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell3SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell4SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell5SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bowlMixSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                break;
            // Empty and unknown values are painted exactly like "BELL1". For example, on a first
            // run the key is absent, getString returns "", dot1 turns yellow and bell1SoundLabel
            // turns colorAccent2, although nothing has been stored yet.
            default:
                //no selection
                dot1Image.setImageResource(R.drawable.circle_yellow);
                dot2Image.setImageResource(R.drawable.circle_grey);
                dot4Image.setImageResource(R.drawable.circle_grey);
                dot5Image.setImageResource(R.drawable.circle_grey);
                dot6Image.setImageResource(R.drawable.circle_grey);
                dot7Image.setImageResource(R.drawable.circle_grey);
                bell1SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.colorAccent2));
                bell2SoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                bell3SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell4SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bell5SoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                bowlMixSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));

        }

        // The reminder choice comes from the key "notificationRington", spelled as stored, and
        // also defaults to "" when absent.
        String reminderRing = preferences.getString("notificationRington","");
        // There are eight cases, one per row. Each sets its own dot among dot8 to dot15 yellow and
        // the other seven grey, and colours only its own label colorAccent2, so every row of the
        // group is rewritten in every branch.
        switch (reminderRing) {
            // Values map to dots in order: STRINGS dot8, REMINDER dot9, WAKEUP dot10, SOLEM dot11,
            // MINDFUL dot12, ORI dot13, RISE dot14 and SHINE dot15.
            case "STRINGS":
                dot8Image.setImageResource(R.drawable.circle_yellow);
                dot9Image.setImageResource(R.drawable.circle_grey);
                dot10Image.setImageResource(R.drawable.circle_grey);
                dot11Image.setImageResource(R.drawable.circle_grey);
                dot12Image.setImageResource(R.drawable.circle_grey);
                dot13Image.setImageResource(R.drawable.circle_grey);
                dot14Image.setImageResource(R.drawable.circle_grey);
                dot15Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.colorAccent2));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "REMINDER":
                dot9Image.setImageResource(R.drawable.circle_yellow);
                dot8Image.setImageResource(R.drawable.circle_grey);
                dot10Image.setImageResource(R.drawable.circle_grey);
                dot11Image.setImageResource(R.drawable.circle_grey);
                dot12Image.setImageResource(R.drawable.circle_grey);
                dot13Image.setImageResource(R.drawable.circle_grey);
                dot14Image.setImageResource(R.drawable.circle_grey);
                dot15Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "WAKEUP":
                dot10Image.setImageResource(R.drawable.circle_yellow);
                dot8Image.setImageResource(R.drawable.circle_grey);
                dot9Image.setImageResource(R.drawable.circle_grey);
                dot11Image.setImageResource(R.drawable.circle_grey);
                dot12Image.setImageResource(R.drawable.circle_grey);
                dot13Image.setImageResource(R.drawable.circle_grey);
                dot14Image.setImageResource(R.drawable.circle_grey);
                dot15Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "SOLEM":
                dot11Image.setImageResource(R.drawable.circle_yellow);
                dot8Image.setImageResource(R.drawable.circle_grey);
                dot9Image.setImageResource(R.drawable.circle_grey);
                dot10Image.setImageResource(R.drawable.circle_grey);
                dot12Image.setImageResource(R.drawable.circle_grey);
                dot13Image.setImageResource(R.drawable.circle_grey);
                dot14Image.setImageResource(R.drawable.circle_grey);
                dot15Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "MINDFUL":
                dot12Image.setImageResource(R.drawable.circle_yellow);
                dot8Image.setImageResource(R.drawable.circle_grey);
                dot9Image.setImageResource(R.drawable.circle_grey);
                dot10Image.setImageResource(R.drawable.circle_grey);
                dot11Image.setImageResource(R.drawable.circle_grey);
                dot13Image.setImageResource(R.drawable.circle_grey);
                dot14Image.setImageResource(R.drawable.circle_grey);
                dot15Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "ORI":
                dot13Image.setImageResource(R.drawable.circle_yellow);
                dot8Image.setImageResource(R.drawable.circle_grey);
                dot9Image.setImageResource(R.drawable.circle_grey);
                dot10Image.setImageResource(R.drawable.circle_grey);
                dot11Image.setImageResource(R.drawable.circle_grey);
                dot12Image.setImageResource(R.drawable.circle_grey);
                dot14Image.setImageResource(R.drawable.circle_grey);
                dot15Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "RISE":
                dot14Image.setImageResource(R.drawable.circle_yellow);
                dot8Image.setImageResource(R.drawable.circle_grey);
                dot9Image.setImageResource(R.drawable.circle_grey);
                dot10Image.setImageResource(R.drawable.circle_grey);
                dot11Image.setImageResource(R.drawable.circle_grey);
                dot12Image.setImageResource(R.drawable.circle_grey);
                dot13Image.setImageResource(R.drawable.circle_grey);
                dot15Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                break;
            case "SHINE":
                dot15Image.setImageResource(R.drawable.circle_yellow);
                dot8Image.setImageResource(R.drawable.circle_grey);
                dot9Image.setImageResource(R.drawable.circle_grey);
                dot10Image.setImageResource(R.drawable.circle_grey);
                dot11Image.setImageResource(R.drawable.circle_grey);
                dot12Image.setImageResource(R.drawable.circle_grey);
                dot13Image.setImageResource(R.drawable.circle_grey);
                dot14Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.generalFon));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.colorAccent2));
                break;

            default: //STRINGS

                // The result here is identical to the "STRINGS" case. For example, an absent key
                // giving "" or a lower-case "shine" highlights dot8 and stringSoundLabel.
                dot8Image.setImageResource(R.drawable.circle_yellow);
                dot9Image.setImageResource(R.drawable.circle_grey);
                dot10Image.setImageResource(R.drawable.circle_grey);
                dot11Image.setImageResource(R.drawable.circle_grey);
                dot12Image.setImageResource(R.drawable.circle_grey);
                dot13Image.setImageResource(R.drawable.circle_grey);
                dot14Image.setImageResource(R.drawable.circle_grey);
                dot15Image.setImageResource(R.drawable.circle_grey);
                stringSoundLabel.setTextColor(ContextCompat.getColor(this, R.color.colorAccent2));
                reminderSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                wakeUpSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                solemSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                mindfulSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                oriSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                riseSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));
                shineSoundLabel.setTextColor(ContextCompat.getColor(this,R.color.generalFon));

        }
        // There is one listener object per row, each built with this activity. After this initial
        // paint, onCreate itself never changes the highlight again.
        stringsLayout.setOnClickListener(new StringsLayoutClickListener(this));
        reminderLayout.setOnClickListener(new ReminderLayoutClickListener(this));
        wakeUpLayout.setOnClickListener(new WakeUpLayoutClickListener(this));
        solemLayout.setOnClickListener(new SolemLayoutClickListener(this));
        mindfulLayout.setOnClickListener(new MindfulLayoutClickListener(this));
        oriLayout.setOnClickListener(new OriLayoutClickListener(this));
        riseLayout.setOnClickListener(new RiseLayoutClickListener(this));
        shineLayout.setOnClickListener(new ShineLayoutClickListener(this));

        // End-of-session rows, wired in the same BELL1 to BOWLMIXDOWN order that the first switch
        // uses for its dots.
        bell1Layout.setOnClickListener(new Bell1LayoutClickListener(this));
        bell2Layout.setOnClickListener(new Bell2LayoutClickListener(this));
        bell3Layout.setOnClickListener(new Bell3LayoutClickListener(this));
        bell4Layout.setOnClickListener(new Bell4LayoutClickListener(this));
        bell5Layout.setOnClickListener(new Bell5LayoutClickListener(this));
        bowlMixLayout.setOnClickListener(new BowlMixLayoutClickListener(this));



        // A missing "vibration" key defaults to true, so a first run shows vibration on. If a
        // value of another type is stored under this key, getBoolean throws ClassCastException.
        boolean vibration = preferences.getBoolean("vibration", true);

        if (vibration){
            vibrationIcon.setImageResource(R.drawable.preferences_vibration_on);
            // The field holds the text "true" rather than a boolean, so code reading it has to
            // compare strings, for example with "true".equals(vibrationSetting).
            vibrationSetting = "true";

        }else{
            vibrationIcon.setImageResource(R.drawable.preferences_vibration_off);
            vibrationSetting = "false";

        }


        // The "sound" key follows the same rule: absent means true, giving the sound-on icon and
        // soundSetting "true".
        boolean sound = preferences.getBoolean("sound", true);

        if (sound){
            soundIcon.setImageResource(R.drawable.preferences_sound_on);
            soundSetting = "true";

        }else{
            soundIcon.setImageResource(R.drawable.preferences_sound_off);
            soundSetting = "false";

        }

        // The "screen" key also defaults to true. Both branches set the icon and screenSetting, so
        // the icon and the string always agree after this block.
        boolean screen = preferences.getBoolean("screen", true);

        if (screen){
            screenSetting = "true";
            screenIcon.setImageResource(R.drawable.preferences_screen_on);

        }else{
            screenIcon.setImageResource(R.drawable.preferences_screen_off);
            screenSetting = "false";
        }


        // The three switch icons are wired only after their string fields hold a value, so a
        // listener reading screenSetting, vibrationSetting or soundSetting never sees null.
        screenIcon.setOnClickListener(new ScreenIconClickListener(this));
        vibrationIcon.setOnClickListener(new VibrationIconClickListener(this));
        soundIcon.setOnClickListener(new SoundIconClickListener(this));
        // Save and return are wired last. Both listeners get the activity itself and, through it,
        // every field set above.
        saveLabel.setOnClickListener(new SaveClickListener(this));
        returnArrowImage.setOnClickListener(new ReturnArrowClickListener(this));

    }

}
