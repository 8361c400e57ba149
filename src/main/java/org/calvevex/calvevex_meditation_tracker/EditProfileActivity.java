/*
 * Inflates the edit-profile layout and applies the bundled Open Sans font to the header, both
 * inputs, the save button and the reminders title. It then reads the profile once into a field and
 * fills the inputs and header from it. The back arrow and save button get shared listener classes
 * built with this activity, which exposes its views and profile as public fields. Nothing is
 * written back to the profile here.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.handlers.ButtonListener;
import app.ui.handlers.PlayClickListener;

import androidx.appcompat.app.AppCompatActivity;

import app.data.CourseRepository;

import app.model.AppPreferences;
import app.model.UserProfile;

/**
 * Screen for editing the user's first and last name, prefilled from the profile held by
 * CourseRepository.
 */
public class EditProfileActivity extends AppCompatActivity {

    /**
     * Self-reference set in onCreate, for code that holds the activity through this field.
     */
    public EditProfileActivity activity;

    public LinearLayout containerLayout;

    public TextView userNameTextView;

    public EditText nameEditText;
    public EditText lastNameEditText;
    /**
     * Assigned in onCreate before any field is filled; it stays the same object for the life of
     * the activity.
     */
    public UserProfile profile;

    public Button saveButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(org.calvevex.calvevexMeditationTracker.R.layout.activity_edit_profile);

        Typeface openSans = Typeface.createFromAsset(getAssets(), "opensans.ttf");

        containerLayout = findViewById(org.calvevex.calvevexMeditationTracker.R.id.linearLayoutContainer);

        userNameTextView = findViewById(org.calvevex.calvevexMeditationTracker.R.id.user_name);
        userNameTextView.setTypeface(openSans);

        saveButton = findViewById(org.calvevex.calvevexMeditationTracker.R.id.saveTextView);
        saveButton.setTypeface(openSans);

        nameEditText = findViewById(org.calvevex.calvevexMeditationTracker.R.id.nameEditText);
        nameEditText.setTypeface(openSans);

        lastNameEditText = findViewById(org.calvevex.calvevexMeditationTracker.R.id.lastNameEditText);
        lastNameEditText.setTypeface(openSans);

        TextView remindersTitle = findViewById(org.calvevex.calvevexMeditationTracker.R.id.title_daily_remminders);
        remindersTitle.setTypeface(openSans);

        this.activity = this;
        // This must run before the setText calls below, which all dereference the profile; a null
        // result from getUser would throw a NullPointerException there.
        this.profile = CourseRepository.getUser();

        AppPreferences.setupWindow(getWindow());

        nameEditText.setText(this.profile.getFirstName());
        lastNameEditText.setText(this.profile.getLastName());
        // With first name "A" and last name "B" the header reads "A B"; a null part is formatted
        // as the text "null".
        userNameTextView.setText(String.format("%s %s", this.profile.getFirstName(), this.profile.getLastName()));

        ImageView backArrow = findViewById(org.calvevex.calvevexMeditationTracker.R.id.returnArrow);
        // ButtonListener is also built with code 1 for the sign-up link in LoginActivity, so the
        // integer picks which action the shared class runs.
        backArrow.setOnClickListener(new ButtonListener(this, 0));

        // PlayClickListener gets code 0 here, while SettingsActivity uses code 1 for its log-out
        // entry.
        saveButton.setOnClickListener(new PlayClickListener(this, 0));
    }

}
