/*
 * Immutable value holder pairing an e4.a_2 clock with a map from s3.d_2 keys to e_2.b_2 entries,
 * exposed through the e_2 accessors a() and c(). The constructor rejects null for either field.
 * Because equals compares through those accessors, it can match any e_2 whose clock and values are
 * equal.
 */
package app.scheduling;

import b4.e_2;

import java.util.Map;
import java.util.Objects;

public final class SchedulerConfig extends e_2 {
    public final e4.a_2 clock;
    public final Map<s3.d_2, e_2.b_2> values;

    @Override
    public final String toString() {
        return android.support.v4.media.c_2.i("SchedulerConfig{clock=").append(clock).append(", values=").append(values)
                .append("}").toString();
    }

    public SchedulerConfig(e4.a_2 clock, Map<s3.d_2, e_2.b_2> values) {
        Objects.requireNonNull(clock, "Null clock");
        this.clock = clock;
        Objects.requireNonNull(values, "Null values");
        this.values = values;
    }

    @Override
    public final e4.a_2 a() {
        return clock;
    }

    @Override
    public final Map<s3.d_2, e_2.b_2> c() {
        return values;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof e_2) {
            e_2 that = (e_2) o;
            // Reads the other object through its accessors rather than its fields, so the argument
            // need not be a SchedulerConfig.
            return clock.equals(that.a()) && values.equals(that.c());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals reads, so two equal SchedulerConfig instances get
        // the same hash.
        return (clock.hashCode() ^ 0xf4243) * 1000003 ^ values.hashCode();
    }
}
