// R8 merged these library lambdas (Firebase device form factor, datatransport, Crashlytics JSON, the
// TWA WebView fallback, FCM, Instabug map snapshot) into the app class ActionDispatcher together with
// the app's own branches. The app's branches stand in ActionDispatcher; these are library internals
// that nothing in the app reaches, kept out of the build like the other library internals (README).
package app.data;

import ab.c_2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import app.data.r_2;
import app.mapsnapshot.MapSnapshotter;

import com.google.android.gms.maps.MapView;

import f7.a0;
import f7.n_2;

import j5.i_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import s3.h_2;

/**
 * Each method casts its argument for one library callback, and the methods that switch pick their
 * branch by kind. The constants below are shared instances, so callers need not allocate one per
 * use.
 */
public final class ActionDispatcherLibraryLambdas
        implements c_2,
        h_2,
        r_2.a_2 ,
        p6.f.a_2 ,
        c8.f.a_2 ,
        u7.a_2.a_3 ,
        g7.a_2.a_3 ,
        s3.e_2 ,
        j5.a_2 ,
        c3.c_2
{
    public static final ActionDispatcher DISPATCH_0 = new ActionDispatcher(0);
    public static final ActionDispatcher DISPATCH_2 = new ActionDispatcher(2);
    public static final ActionDispatcher DISPATCH_3 = new ActionDispatcher(3);
    public static final ActionDispatcher DISPATCH_4 = new ActionDispatcher(4);
    public static final ActionDispatcher DISPATCH_5 = new ActionDispatcher(5);
    public static final ActionDispatcher DISPATCH_6 = new ActionDispatcher(6);
    public static final ActionDispatcher DISPATCH_7 = new ActionDispatcher(7);
    public static final ActionDispatcher DISPATCH_8 = new ActionDispatcher(8);
    public static final ActionDispatcher DISPATCH_9 = new ActionDispatcher(9);
    public static final ActionDispatcher DISPATCH_10 = new ActionDispatcher(10);
    public static final ActionDispatcher DISPATCH_11 = new ActionDispatcher(11);
    public static final ActionDispatcher DISPATCH_12 = new ActionDispatcher(12);
    public static final ActionDispatcher DISPATCH_13 = new ActionDispatcher(13);
    public static final ActionDispatcher DISPATCH_16 = new ActionDispatcher(16);
    public static final ActionDispatcher DISPATCH_17 = new ActionDispatcher(17);
    public static final ActionDispatcher DISPATCH_19 = new ActionDispatcher(19);

    /**
     * Features are checked in a fixed order and the first match wins, so a device reporting both
     * television and watch gives "tv". Automotive is asked only from API 23 and embedded only from
     * API 26, and a device matching none gets the empty string.
     */
    @Override
    public final String c(Object v) {
        final Context context = (Context) v;
        final int sdk = Build.VERSION.SDK_INT;

        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
            return "tv";
        }

        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            return "watch";
        }

        if (sdk >= Build.VERSION_CODES.M) {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                return "auto";
            }
        }

        if (sdk >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
                return "embedded";
            }
        }

        return "";
    }

    @Override
    public final Object d_4(Object value) {
        return MapSnapshotter.createSnapshot((MapView) value);
    }

    @Override
    public final Object a(Object value) {
        // The default arm covers every kind other than 3 to 6.
        switch (kind) {
            case 3:
                {
                    // Kinds 3 and 4 never return: the incoming throwable becomes the cause of a
                    // new exception carrying a timeout message.
                    final var e = (Throwable) value;
                    throw new d4.a_2("Timed out while trying to open db.", e);
                }
            case 4:
                {
                    final var e = (Throwable) value;
                    throw new d4.a_2("Timed out while trying to acquire the lock.", e);
                }
            case 5:
                {
                    final var cursor = (Cursor) value;
                    // True when the query gave at least one row, without moving the cursor.
                    return cursor.getCount() > 0;
                }
            case 6:
                {
                    final var cursor = (Cursor) value;
                    // Advances one row per call and gives false once past the last, so callers can
                    // loop on it.
                    return cursor.moveToNext();
                }
            default:
                {
                    final var n = (a0) value;
                    return j7.a_2.b.h(n).getBytes(Charset.forName("UTF-8"));
                }
        }
    }

    @Override
    public final void e(Exception throwable) {
    }

    @Override
    public final Object h(JsonReader reader) throws IOException {

        // Although default is written first, kind 10 still reaches its own case, since Java
        // matches case labels regardless of their order.
        switch (kind) {
            // parse object from reader
            default:
                {
                    final n_2.a_2 builder = new n_2.a_2();

                    reader.beginObject();
                    // Fields may come in any order; unknown ones are skipped so extra keys do not
                    // break parsing, and absent ones stay unset on the builder.
                    for (; reader.hasNext(); ) {
                        String field = reader.nextName();
                        switch (field) {
                            case "name":
                                {
                                    String obj = reader.nextString();
                                    if (obj == null) {
                                        throw new NullPointerException("Null name");
                                    }
                                    builder.c = obj;
                                }
                                break;
                            case "size":
                                builder.b = reader.nextLong();
                                break;
                            case "uuid":
                                {
                                    // The Base64 uuid is decoded to bytes, and those bytes are
                                    // read as text with charset a0.a.
                                    byte[] decoded = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                                    builder.d = new String(decoded, a0.a);
                                }
                                break;
                            case "baseAddress":
                                builder.a = reader.nextLong();
                                break;
                            default:
                                reader.skipValue();
                        }
                    }
                    reader.endObject();

                    return builder.a();
                }
            case 10:
                {
                    return g7.a_2.b(reader);
                }
        }
    }

    @Override
    public final String b(float value) {
        switch (kind) {
            case 16:
                // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2 before
                // s6.b_2.v formats it.
                return s6.b_2.v((int) value);
            default:
                return s6.b_2.v((int) value);
        }
    }

    @Override
    public final void i(Context context, p.e_2 request, String launchingApplicationPackageName, Runnable finishWebview) {
        final Uri url = request.a;
        final Resources resources = context.getResources();
        Bundle metaData = null;
        try {
            // Reads meta-data declared on the calling activity itself; if the activity is not
            // found or declares none, the policy is built from an empty Bundle.
            metaData = context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, context.getClass()), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }
        final p6.c_2 sanitizationPolicy = new p6.c_2(metaData == null ? new Bundle() : metaData, resources);

        // The launch URL and two colours, resolved by e0.a_2.b from the policy's a and b values,
        // travel as extras to p6.h_2.
        final Intent intent = new Intent(context, p6.h_2.class);
        intent.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.LAUNCH_URL", url);
        intent.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_STATUS_BAR_COLOR",
                e0.a_2.b(context, sanitizationPolicy.a));
        intent.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_NAVIGATION_BAR_COLOR",
                e0.a_2.b(context, sanitizationPolicy.b));

        // The extra-origins list is added only when the policy has one, copied into the ArrayList
        // that putStringArrayListExtra needs.
        if (sanitizationPolicy.c != null) {
            final ArrayList<String> origin = new ArrayList<>(sanitizationPolicy.c);
            intent.putStringArrayListExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_EXTRA_ORIGINS", origin);
        }

        context.startActivity(intent);

        // Runs only after startActivity has been called, so the caller's cleanup follows the
        // launch; null means nothing to run.
        if (finishWebview != null) {
            finishWebview.run();
        }
    }

    @Override
    public final Object g(i_2 task) {
        return 403;
    }

    @Override
    public final void l(u7.b_2 value) {
    }
}
