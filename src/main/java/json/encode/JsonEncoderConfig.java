/*
 * Holds the settings a JsonEncoder reads on each encode: object encoders and value encoders keyed
 * by class, the fallback used when neither matches, and whether null fields are dropped. A new
 * config already has String, Boolean and Date registered as values. Both register methods return
 * the config, so calls can be chained.
 */
package json.encode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import config.Configurator;
import spi.ObjectEncoder;
import spi.ValueEncoder;
import spi.ValueEncoderContext;

public final class JsonEncoderConfig implements Configurator<JsonEncoderConfig> {

    public final HashMap typeSerializers = new HashMap();
    public final HashMap valueEncoders = new HashMap();
    public UnsupportedTypeEncoder fallbackEncoder = UnsupportedTypeEncoder.INSTANCE;
    public boolean ignoreNullValues = false;

    public JsonEncoderConfig() {
        this.registerValueEncoder(String.class, StringEncoder.INSTANCE);
        this.registerValueEncoder(Boolean.class, BooleanEncoder.INSTANCE);
        // JsonValueWriter looks encoders up by exact runtime class, so these entries do not match
        // subclasses.
        this.registerValueEncoder(Date.class, DATE_ENCODER);
    }

    public static final JsonEncoderConfig.DateEncoder DATE_ENCODER = new JsonEncoderConfig.DateEncoder();

    // A type is handled either as an object or as a value, never both
    public final Configurator registerSerializer(final Class type, final ObjectEncoder encoder) {
        this.typeSerializers.put(type, encoder);
        this.valueEncoders.remove(type);
        return this;
    }

    public final <T> JsonEncoderConfig registerValueEncoder(final Class<T> type, final ValueEncoder<? super T> encoder) {
        this.valueEncoders.put(type, encoder);
        this.typeSerializers.remove(type);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder<Date> {
        /**
         * Dates are written in UTC with milliseconds and a literal Z, so epoch 0 becomes
         * "1970-01-01T00:00:00.000Z". Locale.US keeps the digits ASCII under any device locale.
         */
        public static final SimpleDateFormat FORMAT =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public final void encode(final Date instance,
                                 final ValueEncoderContext context)
                throws IOException {
            // FORMAT is shared by every encoder and SimpleDateFormat is not thread-safe.
            synchronized (FORMAT) {
                context.value(FORMAT.format(instance));
            }
        }
    }
}
