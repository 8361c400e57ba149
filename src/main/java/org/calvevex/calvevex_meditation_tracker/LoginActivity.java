/*
 * Login screen that starts Auth0's hosted web login. onCreate inflates the layout and registers a
 * back-press handler that asks before exiting. It styles the text views and builds the Auth0
 * client from string resources, then wires the login button and sign-up link to listeners.
 * startLogin sends the Auth0 result to Auth0LoginCallback, and openMainTabs leaves for the main
 * tabs. Fields such as loginButton, signUpTextView, progressBar and account are public and read by
 * the result listeners, so onCreate must have run first.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.auth0.android.Auth0;
import com.auth0.android.provider.WebAuthProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.Auth0LoginCallback;
import app.ui.handlers.ButtonListener;
import app.ui.handlers.CancelDialogListener;
import app.ui.handlers.ExitConfirmListener;

import java.util.HashMap;
import java.util.Map;

import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

import app.model.AppPreferences;
import app.model.UserProfile;

public class LoginActivity extends AppCompatActivity {

    /**
     * Self-reference set in onCreate; startLogin passes it to Auth0 as the Context, so it is null
     * until onCreate runs.
     */
    public LoginActivity activity;
    public UserProfile profile;

    /**
     * Built in onCreate from the client id and domain resources; startLogin hands it to
     * WebAuthProvider and needs it set.
     */
    public Auth0 account;

    public Button loginButton;
    public TextView signUpTextView;
    public ProgressBar progressBar;

    /**
     * Obtained when the object is constructed, before onCreate.
     */
    public FirebaseCrashlytics crashlytics= FirebaseCrashlytics.getInstance();

    public OnBackPressedCallback backCallback;

    /**
     * The callback is created enabled (true), so once it is registered in onCreate it takes every
     * back press instead of the default finish.
     */
    public LoginActivity(){
        backCallback  =new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                AppCompatActivity activity = LoginActivity.this;

                    // A fresh dialog is built on each back press, so repeated presses can stack
                    // dialogs.
                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setMessage(activity.getResources().getString(org.calvevex.calvevexMeditationTracker.R.string.exit_app));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ExitConfirmListener(activity,0));
                    // The negative button reuses the shared LOGIN_DISMISS listener, and its label
                    // comes from the cancel_picture string.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(org.calvevex.calvevexMeditationTracker.R.string.cancel_picture), CancelDialogListener.LOGIN_DISMISS);

                    dialog.show();
                }
        };
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.calvevex.calvevexMeditationTracker.R.layout.activity_login);
        // Registering with this activity as owner ties the callback to its lifecycle: it only acts
        // while the activity is started and is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback( this,this.backCallback);

        this.activity=this;
        AppPreferences.setupWindow(getWindow());
        Typeface faceOpenReg = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        TextView createCalvevexIdTextView=findViewById(org.calvevex.calvevexMeditationTracker.R.id.createCalvevexIdTextView);

        TextView forgotPasswordTextView=findViewById(org.calvevex.calvevexMeditationTracker.R.id.forgotPasswordTextView);
        // LinkMovementMethod makes links inside the text tappable.
        forgotPasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());

        progressBar=findViewById(org.calvevex.calvevexMeditationTracker.R.id.progressBar1);

        signUpTextView=findViewById(org.calvevex.calvevexMeditationTracker.R.id.singUpTextView);
        // OR-ing in the underline flag keeps any paint flags already set.
        signUpTextView.setPaintFlags(signUpTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        loginButton=findViewById(org.calvevex.calvevexMeditationTracker.R.id.btn_login_gluu);

        signUpTextView.setTypeface(faceOpenReg);
        loginButton.setTypeface(faceOpenReg);
        forgotPasswordTextView.setTypeface(faceOpenReg);
        createCalvevexIdTextView.setTypeface(faceOpenReg);

        account = new Auth0(
                getString(org.calvevex.calvevexMeditationTracker.R.string.com_auth0_client_id),
                getString(org.calvevex.calvevexMeditationTracker.R.string.com_auth0_domain));

        // ConnectionFailureListener clears this listener on success.
        loginButton.setOnClickListener(new ActivityFinishListener(this,0));

        signUpTextView.setOnClickListener(new ButtonListener(this,1));
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onStop() {
        super.onStop();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    /**
     * finishAffinity also finishes the activities below this one that share its affinity, so Back
     * from the main tabs does not return to login.
     */
    public final void openMainTabs() {
        Intent intent = new Intent(this, MainTabsActivity.class);
        startActivity(intent);
        finishAffinity();


    }

    /**
     * Starts Auth0's web login (hosted page in a browser); signup adds screen_hint=signup so the
     * hosted page opens on registration.
     */
    public static void startLogin(LoginActivity activity, boolean signup) {
        // The signup flag goes to the callback too, so it knows which flow produced the result.
        Auth0LoginCallback callback = new Auth0LoginCallback(activity,signup);

        // For a plain login the map stays empty and no extra parameter reaches the hosted page.
        final Map<String, Object> parameters = new HashMap<>();
        if (signup) {
            parameters.put("screen_hint", "signup");
        }

        String scheme = activity.getString(org.calvevex.calvevexMeditationTracker.R.string.com_auth0_scheme);
        // This is the self-reference field, so the caller's onCreate must have run or the context
        // is null.
        Context context = activity.activity;
        // The openid, email and profile scopes are standard OpenID Connect scopes; offline_access
        // asks for a refresh token.
        WebAuthProvider.login(activity.account)
                .withScheme(scheme)
                .withScope("openid email profile offline_access")
                .withParameters(parameters)
                .start(context, callback);
    }

    /**
     * Parses and re-serializes with indentation: {"a":1} becomes {, a line "a": 1 indented two
     * spaces, and }; malformed input makes Gson throw JsonSyntaxException.
     */
    public static String formatJson(String json) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
    }
}
