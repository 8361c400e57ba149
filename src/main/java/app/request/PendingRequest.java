/*
 * Pairs a request with its response callback; QueueEntry adds a timestamp and an attempt counter,
 * and placeholder is a single shared marker instance.
 */
package app.request;

import app.http.Request;
import app.http.Response;

public final class PendingRequest {
    public final Request request;
    public final Response callback;

    public PendingRequest(Request request, Response callback) {
        this.request = request;
        this.callback = callback;
    }

    public static final class QueueEntry {
        public final long timestamp;
        public final Request request;
        public final Response callback;
        public int attempts;
        public QueueEntry(long timestamp, Request request) {
            this.timestamp = timestamp;
            this.request = request;
            // This is the only QueueEntry constructor, so callback is always null for a
            // QueueEntry.
            this.callback = null;
            this.attempts = -1;
        }
    }

    public static final class Placeholder {
    }

    public static final Placeholder placeholder = new Placeholder();
}
