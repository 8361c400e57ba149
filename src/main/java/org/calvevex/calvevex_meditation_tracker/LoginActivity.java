package org.calvevex.calvevex_meditation_tracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.i_2;

import com.auth0.android.provider.AuthenticationActivity;

import app.ui.handlers.ActivityFinishListener;
import listeners.AuthCallback;
import app.ui.handlers.ButtonListener;
import app.ui.handlers.CancelDialogListener;
import app.ui.handlers.ExitConfirmListener;

import adapters.factory.j_2;

import g.h_2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import n2.f0_2;
import n2.k_2;
import n2.n0_2;

import o9.q_2;

import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;

import app.model.AppPreferences;
import app.model.UserProfile;

import z6.d_2;

/**
 * Entry screen that starts the Auth0 browser login or sign-up flow and confirms before exiting the
 * app on back press.
 */
public class LoginActivity extends h_2 {

    public LoginActivity activity;
    public UserProfile profile;

    public j2.a_2 account;

    public Button loginButton;
    public TextView signUpTextView;
    public ProgressBar progressBar;

    public d_2 appInstance= d_2.a();

    public i_2 backCallback;

    public LoginActivity(){
        // Enabled from the start, so back presses always reach this callback and show the exit
        // dialog instead of closing the screen.
        backCallback  =new i_2(true) {
            @Override
            public final void a() {
                h_2 activity = LoginActivity.this;

                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setMessage(activity.getResources().getString(org.calvevex.calvevexMeditationTracker.R.string.exit_app));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ExitConfirmListener(activity,0));
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(org.calvevex.calvevexMeditationTracker.R.string.cancel_picture), CancelDialogListener.INSTANCE);

                    dialog.show();
                }
        };
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(org.calvevex.calvevexMeditationTracker.R.layout.activity_login);
        // Registers the back callback once the content view exists, tying it to this activity.
        u.a( this,this.backCallback);

        this.activity=this;
        AppPreferences.setupWindow(getWindow());
        Typeface faceOpenReg = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        TextView createCalvevexIdTextView=findViewById(org.calvevex.calvevexMeditationTracker.R.id.createCalvevexIdTextView);

        TextView forgotPasswordTextView=findViewById(org.calvevex.calvevexMeditationTracker.R.id.forgotPasswordTextView);
        forgotPasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());

        progressBar=findViewById(org.calvevex.calvevexMeditationTracker.R.id.progressBar1);

        signUpTextView=findViewById(org.calvevex.calvevexMeditationTracker.R.id.singUpTextView);
        signUpTextView.setPaintFlags(signUpTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        loginButton=findViewById(org.calvevex.calvevexMeditationTracker.R.id.btn_login_gluu);

        signUpTextView.setTypeface(faceOpenReg);
        loginButton.setTypeface(faceOpenReg);
        forgotPasswordTextView.setTypeface(faceOpenReg);
        createCalvevexIdTextView.setTypeface(faceOpenReg);

        // The Auth0 account is built from the client id and domain string resources; startLogin
        // reads it, so it must be set before any click can fire.
        account = new j2.a_2(
                getString(org.calvevex.calvevexMeditationTracker.R.string.com_auth0_client_id),
                getString(org.calvevex.calvevexMeditationTracker.R.string.com_auth0_domain));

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
     * finishAffinity clears the login screen and anything beneath it, so back from the main tabs
     * cannot return here.
     */
    public final void openMainTabs() {
        Intent intent = new Intent(this, MainTabsActivity.class);
        startActivity(intent);
        finishAffinity();


    }

    /**
     * Builds the Auth0 authorize URL by hand and opens it in a browser; signup adds
     * screen_hint=signup so the hosted page opens on registration.
     */
    public static void startLogin(LoginActivity activity, boolean signup) {
        AuthCallback callback = new AuthCallback(activity,signup);

        final Map<String, Object> parameters = new HashMap<>();
        if (signup) {
            parameters.put("screen_hint", "signup");
        }

        n0_2 provider = n0_2.a;
        n0_2.a_2 loginBuilder = new n0_2.a_2(activity.account);
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null values are dropped rather than sent as the text "null".
            if (value != null) {
                loginBuilder.b.put(key, value.toString());
            }
        }

        String scheme = activity.getString(org.calvevex.calvevexMeditationTracker.R.string.com_auth0_scheme);
        String lowerCaseScheme = scheme.toLowerCase(Locale.ROOT);
        // Auth0 matches the redirect scheme in lowercase, so a mixed-case scheme only logs a
        // warning and is still used as given.
        if (!j6.e_2.l(scheme, lowerCaseScheme)) {
            Log.w(n0_2.b,
                    "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.");
        }
        loginBuilder.d = scheme;
        loginBuilder.b.put("scope", "openid email profile offline_access");

        Context context = activity.activity;
        String overrideValue = null;
        // The pending manager is cleared first so a failed browser check leaves no stale one from
        // an earlier attempt.
        n0_2.c = null;
        // Without a browser that can open the URL, the callback receives a browser_not_available
        // error and no flow starts.
        if (loginBuilder.f.a(context.getPackageManager()) == null) {
            callback.a(new k2.c_2("a0.browser_not_available", "No compatible Browser application is installed."));
        } else {
            com.auth0.android.provider.b_2 manager = new com.auth0.android.provider.b_2(loginBuilder.a, callback, loginBuilder.b, loginBuilder.f);
            LinkedHashMap headers = loginBuilder.c;
            manager.t.putAll(headers);
            manager.w = null;
            manager.x = null;
            manager.y = TextUtils.isEmpty(null) ? manager.v.a.b() : overrideValue;
            // The manager is stored before the browser opens so the redirect result can be routed
            // back to it.
            n0_2.c = manager;
            if (loginBuilder.e == null) {
                loginBuilder.e = k_2.a(loginBuilder.d, context.getApplicationContext().getPackageName(), loginBuilder.a.b());
            }
            String redirectUri = loginBuilder.e;

            Map authParameters = manager.s;
            // Keeps a caller-supplied scope after normalising it; the default applies only when
            // none was set.
            authParameters.put("scope", authParameters.containsKey("scope") ? j6.e_2.B((String) y8.e_2.Z(authParameters)) : "openid profile email");

            HashMap managerHeaders = manager.t;
            if (manager.w == null) {
                manager.w = new f0_2(manager.v, redirectUri, managerHeaders);
            }
            f0_2 pkce = manager.w;
            String codeChallenge = pkce.d;
            // PKCE: only the S256 challenge leaves the device, and the verifier stays in the
            // manager for the code exchange.
            authParameters.put("code_challenge", codeChallenge);
            authParameters.put("code_challenge_method", "S256");
            Log.v("b", "Using PKCE authentication flow");

            authParameters.put("auth0Client", manager.p.c.b);
            authParameters.put("client_id", manager.p.a);
            authParameters.put("redirect_uri", redirectUri);

            com.auth0.android.provider.b_2.a_2 companion = com.auth0.android.provider.b_2.z;
            // State and nonce are generated when absent, so every request carries values the
            // response can be checked against.
            String state = companion.b((String) authParameters.get("state"));
            String nonce = companion.b((String) authParameters.get("nonce"));
            authParameters.put("state", state);
            authParameters.put("nonce", nonce);

            q_2 domainUrl = manager.p.b;
            q_2.a_2 urlBuilder = domainUrl.f();
            urlBuilder.a("authorize");
            Uri.Builder uriBuilder = Uri.parse(urlBuilder.c().i).buildUpon();
            // Every entry in the manager's parameters becomes a query parameter, so all of them
            // must be strings by this point.
            for (Object item : manager.s.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
            Uri uri = uriBuilder.build();
            Log.d("b", "Using the following Authorize URI: " + uri);
            AuthenticationActivity.q.a(context, uri, manager.r, manager.u);
        }
    }

    public static String encodeString(String input) {
        j_2 builder = new j_2();
        builder.k = true;
        return builder.a().h(s6.b_2.I(input));
    }
}
