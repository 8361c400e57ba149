// R8 merged these library lambdas (datatransport, Crashlytics, the browser custom-tab helper and
// Firebase components) into the app class TaskHandler together with the app's own branches. The
// app's branches stand in TaskHandler; these are library internals that nothing in the app
// reaches, kept out of the build like the other library internals (README).
package app.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;

import report.ImmutableList;
import report.ReportFile;
import report.ReportThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import json.encode.JsonEncoder;
import encoders.Encoders;
import messaging.Payload;
import transport.Encoder;
import transport.Encoding;
import transport.Priority;
import runtime.TransportContext;
import runtime.TransportContextImpl;
import mapping.PriorityMapper;
import browser.CustomTabLauncher;
import components.ComponentLoader;
import versions.Factory;
import parsing.ValueReader;
import tabs.CustomTabRequest;
import intents.IntentBuilder;
import compat.ColorResolver;

/**
 * Each method casts its argument for one library interface; apply and readFromJson pick a branch
 * by type, and the other methods ignore it.
 */
public final class TaskHandlerLibraryLambdas implements EventStore.Transaction, CustomTabLauncher.Callback, ComponentLoader.Callback, Factory, ValueReader.Listener, Encoder {
    public static final TaskHandler CURSOR_READER = new TaskHandler(0);
    public static final TaskHandler BYTE_ENCODER = new TaskHandler(1);
    public static final TaskHandler TRANSPORT_ROW = new TaskHandler(2);
    public static final TaskHandler STREAM_NAME = new TaskHandler(3);
    public static final TaskHandler JSON_FILE_READER = new TaskHandler(4);
    public static final TaskHandler JSON_NOTIFICATION_READER = new TaskHandler(5);
    public static final TaskHandler GENERAL_HANDLER = new TaskHandler(6);
    public static final TaskHandler FALLBACK_HANDLER = new TaskHandler(7);

    @Override
    public final Object apply(Object obj) {
        // Type 0 builds one transport context per cursor row; every other type encodes a payload.
        switch (this.type) {
            case 0:
                Cursor cursor = (Cursor) obj;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                ArrayList arrayList = new ArrayList();
                // Column 1 gives the backend name, column 2 an int mapped to a Priority, and
                // column 3 optional extras.
                while (cursor.moveToNext()) {
                    TransportContext.Builder contextBuilder = TransportContext.builder();
                    contextBuilder.setBackendName(cursor.getString(1));
                    Priority priority = PriorityMapper.fromInt(cursor.getInt(2));
                    TransportContextImpl.Builder builder = (TransportContextImpl.Builder) contextBuilder;
                    builder.priority = priority;
                    String string = cursor.getString(3);
                    // Flag 0 is Base64.DEFAULT; a null column leaves extras null instead of being
                    // decoded.
                    builder.extras = string == null ? null : Base64.decode(string, 0);
                    arrayList.add(builder.build());
                }
                return arrayList;
            default:
                Payload payload = (Payload) obj;
                proto.Encoder encoder = Encoders.DEFAULT;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // ByteArrayOutputStream itself never throws IOException, so one here comes from
                // the encoder.
                try {
                    encoder.encode(payload, byteArrayOutputStream);
                    return byteArrayOutputStream.toByteArray();
                } catch (IOException unused) {
                    // The bytes written before the failure are still returned, so the caller gets
                    // a possibly partial array rather than an exception.
                    return byteArrayOutputStream.toByteArray();
                }
        }
    }

    @Override
    public final Object readFromJson(JsonReader jsonReader) throws IOException {
        // Type 4 reads a report file, type 5 a thread with its frames, and any other type a single
        // frame.
        switch (this.type) {
            case 4:
                JsonEncoder fileEncoder = ValueReader.JSON_ENCODER;
                ReportFile.Builder fileBuilder = new ReportFile.Builder();
                jsonReader.beginObject();
                // Both object readers accept fields in any order and skip unknown ones; fields
                // never seen remain unset on the builder.
                while (jsonReader.hasNext()) {
                    String fieldName = jsonReader.nextName();
                    switch (fieldName) {
                        case "filename":
                            fileBuilder.setFilename(jsonReader.nextString());
                            break;
                        case "contents":
                            // Flag 2 is Base64.NO_WRAP; the decoded contents stay raw bytes.
                            fileBuilder.setContents(Base64.decode(jsonReader.nextString(), 2));
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                return fileBuilder.build();
            case 5:
                JsonEncoder threadEncoder = ValueReader.JSON_ENCODER;
                ReportThread.Builder threadBuilder = new ReportThread.Builder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String fieldName = jsonReader.nextName();
                    switch (fieldName) {
                        case "name":
                            String threadName = jsonReader.nextString();
                            Objects.requireNonNull(threadName, "Null name");
                            threadBuilder.name = threadName;
                            break;
                        case "importance":
                            threadBuilder.importance = jsonReader.nextInt();
                            break;
                        case "frames":
                            // Frames are read in array order by the same frame reader the default
                            // branch uses; an empty array gives an empty list.
                            ArrayList frameList = new ArrayList();
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                frameList.add(ValueReader.parseFrame(jsonReader));
                            }
                            jsonReader.endArray();
                            // A repeated key overwrites the earlier value, as every assignment in
                            // these readers does.
                            threadBuilder.frames = new ImmutableList<>(frameList);
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                return threadBuilder.build();
            default:
                // Any type other than 4 and 5 parses one frame directly from the reader.
                return ValueReader.parseFrame(jsonReader);
        }
    }

    @Override
    public final void openCustomTab(Context context, CustomTabRequest customTabRequest, String packageName, Runnable runnable) {
        TaskHandler fallback = CustomTabLauncher.fallback;
        IntentBuilder intentBuilder = customTabRequest.intentSource.createBuilder();
        // A given package pins the intent to that app; null leaves the choice to the system.
        if (packageName != null) {
            intentBuilder.intent.setPackage(packageName);
        }
        // On devices reporting the org.chromium.arc feature, the tab is asked to launch as a
        // trusted web activity.
        if (context.getPackageManager().hasSystemFeature("org.chromium.arc")) {
            intentBuilder.intent.putExtra("android.support.customtabs.extra.LAUNCH_AS_TRUSTED_WEB_ACTIVITY", true);
        }
        Uri uri = customTabRequest.uri;
        intentBuilder.intent.setData(uri);
        Intent intent = intentBuilder.intent;
        Object lock = ColorResolver.lock;
        // Started with no options Bundle; the runnable, if any, runs only after the start call
        // returns.
        ColorResolver.ActivityStarter.startActivity(context, intent, null);
        if (runnable != null) {
            runnable.run();
        }
    }


    /**
     * Returns the registrar's own component list, adding or removing nothing.
     */
    @Override
    public final List getComponents(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public final String getLibraryName(Object obj) {
        return FirebaseCommonRegistrar.a((Context) obj);
    }
}
