// R8 merged this datatransport lambda (SQLiteEventStore storing an event) into the app class
// UserInfoTask together with the app's own branches. The app's branches stand in UserInfoTask;
// this is a library internal that nothing in the app reaches, kept out of the build like the
// other library internals (README).
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import runtime.EventRecord;
import runtime.TransportContext;
import mapping.PriorityMapper;
import logging.DroppedEvent;

/**
 * apply is called with the open database as its argument and reads the store, the event and its
 * transport context from the fields first, second and third; it returns the new events row id, or
 * -1 when the store is full.
 */
public final class UserInfoTaskLibraryLambdas implements EventStore.Transaction {

    // Stores the event; payloads larger than the row limit are split into chunks.
    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.first;
        EventRecord eventRecord = (EventRecord) this.second;
        TransportContext transportContext = (TransportContext) this.third;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // Storage in use is page_count times page_size, read through the store's own database
        // handle; for example, 1000 pages of 4096 bytes gives 4,096,000 bytes.
        long storageBytes = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
        // Reaching the limit exactly also counts as full; one dropped event is recorded under
        // CACHE_FULL for this transport, and nothing is inserted.
        if (storageBytes >= eventStore.config.maxStorageBytes()) {
            eventStore.recordDroppedEvent(1L, DroppedEvent.DropReason.CACHE_FULL, eventRecord.transportName());
            return -1L;
        }
        long contextId;
        // An existing transport_contexts row is reused, so each context gets one row, and the
        // events row below points at it by id.
        Long existingId = eventStore.getTransportContextId(database, transportContext);
        if (existingId != null) {
            contextId = existingId.longValue();
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("backend_name", transportContext.backendName());
            contentValues.put("priority", Integer.valueOf(PriorityMapper.toInt(transportContext.priority())));
            // A new context starts with next_request_ms 0.
            contentValues.put("next_request_ms", (Integer) 0);
            if (transportContext.extras() != null) {
                // Extras go in as Base64 text with default flags; when they are null, the column
                // is left out of the row.
                contentValues.put("extras", Base64.encodeToString(transportContext.extras(), 0));
            }
            contextId = database.insert("transport_contexts", null, contentValues);
        }
        int maxBlobSize = eventStore.config.maxBlobBytes();
        byte[] payloadBytes = eventRecord.encodedPayload().bytes;
        // A payload whose length equals maxBlobBytes still stays inline.
        boolean inline = payloadBytes.length <= maxBlobSize;
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("context_id", Long.valueOf(contextId));
        contentValues2.put("transport_name", eventRecord.transportName());
        contentValues2.put("timestamp_ms", Long.valueOf(eventRecord.timestampMs()));
        contentValues2.put("uptime_ms", Long.valueOf(eventRecord.uptimeMs()));
        contentValues2.put("payload_encoding", eventRecord.encodedPayload().encoding.name);
        contentValues2.put("code", eventRecord.code());
        contentValues2.put("num_attempts", (Integer) 0);
        contentValues2.put("inline", Boolean.valueOf(inline));
        // A chunked event keeps an empty payload here; its bytes live in event_payloads under this
        // event's id.
        contentValues2.put("payload", inline ? payloadBytes : new byte[0]);
        long eventId = database.insert("events", null, contentValues2);
        if (!inline) {
            // With 2500 bytes and a limit of 1000, the count is 3, giving ranges 0–1000, 1000–2000
            // and 2000–2500 with sequence_num 1, 2 and 3.
            int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobSize);
            for (int i = 1; i <= chunkCount; i++) {
                // Math.min cuts the last chunk at the payload's end, so only that chunk can be
                // shorter than the limit.
                byte[] chunk = Arrays.copyOfRange(payloadBytes, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, payloadBytes.length));
                ContentValues contentValues3 = new ContentValues();
                contentValues3.put("event_id", Long.valueOf(eventId));
                contentValues3.put("sequence_num", Integer.valueOf(i));
                contentValues3.put("bytes", chunk);
                database.insert("event_payloads", null, contentValues3);
            }
        }
        // Each metadata entry becomes one event_metadata row; keys and values are cast to String.
        for (Map.Entry entry : Collections.unmodifiableMap(eventRecord.metadata()).entrySet()) {
            ContentValues contentValues4 = new ContentValues();
            contentValues4.put("event_id", Long.valueOf(eventId));
            contentValues4.put("name", (String) entry.getKey());
            contentValues4.put("value", (String) entry.getValue());
            database.insert("event_metadata", null, contentValues4);
        }
        return Long.valueOf(eventId);
    }
}
