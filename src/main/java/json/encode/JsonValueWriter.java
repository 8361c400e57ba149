/*
 * Writes Java values as JSON through Android's JsonWriter and also serves as the context that
 * custom encoders write into. writeValue picks a form by testing, in order: null, Number, arrays,
 * Collection, Map, registered object encoder, registered value encoder, Enum, and finally the
 * fallback encoder. Object encoders call back into the add methods to emit named fields and value
 * encoders call the value methods. Both re-enter writeValue for nested values, so one instance
 * serves a whole tree.
 */
package json.encode;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import spi.EncodingException;
import spi.FieldDescriptor;
import spi.ObjectEncoder;
import spi.ObjectEncoderContext;
import spi.ValueEncoder;
import spi.ValueEncoderContext;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {

    public final JsonWriter writer;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final boolean ignoreNullValues;
    /**
     * checkActive reads this flag before writes. It starts true, and this class does not set it
     * false.
     */
    public boolean active = true;

    public JsonValueWriter(Writer output,
                           Map<Class<?>, ObjectEncoder<?>> objectEncoders,
                           Map<Class<?>, ValueEncoder<?>> valueEncoders,
                           ObjectEncoder<Object> fallbackEncoder,
                           boolean ignoreNullValues) {
        // JsonWriter buffers its output, and JsonEncoder flushes it after the top-level value.
        writer = new JsonWriter(output);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor,
                                          final Object value)
            throws IOException {
        String name = fieldDescriptor.name;
        // Object-valued fields go through writeNamedValue, so the null-value policy applies to
        // them.
        return this.writeNamedValue(name, value);
    }

    @Override
    public final ValueEncoderContext value(final String value) throws IOException {
        this.checkActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor,
                                          final long l)
            throws IOException {
        // Primitive fields cannot be null, so they skip writeNamedValue and always write both name
        // and value.
        String name = fieldDescriptor.name;
        this.checkActive();
        this.writer.name(name);
        this.checkActive();
        this.writer.value(l);
        return this;
    }

    @Override
    public final ValueEncoderContext value(final boolean bool) throws IOException {
        this.checkActive();
        this.writer.value(bool);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor,
                                          final int i)
            throws IOException {
        String name = fieldDescriptor.name;
        this.checkActive();
        this.writer.name(name);
        this.checkActive();
        this.writer.value(i);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(final FieldDescriptor fieldDescriptor,
                                          final boolean b)
            throws IOException {
        String name = fieldDescriptor.name;
        this.checkActive();
        this.writer.name(name);
        this.checkActive();
        this.writer.value(b);
        return this;
    }

    public final JsonValueWriter writeValue(final Object instance) throws IOException {
        // A top-level or element null is written as JSON null. ignoreNullValues affects only named
        // fields.
        if (instance == null) {
            this.writer.nullValue();
            return this;
        }
        if (instance instanceof Number) {
            // A NaN or infinite value throws IllegalArgumentException unless the JsonWriter is
            // lenient.
            this.writer.value((Number) instance);
            return this;
        }
        if (instance.getClass().isArray()) {
            // byte arrays are written as a single Base64 string
            if (instance instanceof byte[]) {
                byte[] bytesArray = (byte[]) instance;
                this.checkActive();
                // NO_WRAP keeps the text on one line, so bytes {1, 2, 3} become "AQID".
                this.writer.value(
                        Base64.encodeToString(bytesArray, Base64.NO_WRAP));
                return this;
            }
            this.writer.beginArray();
            // Primitive arrays need their own branches because they cannot be cast to Object[].
            if (instance instanceof int[]) {
                int[] intArray = (int[]) instance;

                for (int e : intArray) {
                    this.writer.value(e);
                }
            } else if (instance instanceof long[]) {
                long[] longArray = (long[]) instance;

                for (long e : longArray) {
                    this.checkActive();
                    this.writer.value(e);
                }
            } else if (instance instanceof double[]) {
                double[] doubleArray = (double[]) instance;

                for (double e : doubleArray) {
                    this.writer.value(e);
                }
            } else if (instance instanceof boolean[]) {
                boolean[] bools = (boolean[]) instance;

                for (boolean e : bools) {
                    this.writer.value(e);
                }
            } else {
                Number[] numberArray;
                if (instance instanceof Number[]) {
                    // Number[] and other object arrays recurse through writeValue per element, so
                    // nested arrays, maps and nulls inside them are handled too.
                    numberArray = (Number[]) instance;

                    for (Number e : numberArray) {
                        this.writeValue(e);
                    }
                } else {
                    Object[] objectArray = (Object[]) instance;

                    for (Object e : objectArray) {
                        this.writeValue(e);
                    }
                }
            }
            this.writer.endArray();
            return this;
        } else if (instance instanceof Collection) {
            this.writer.beginArray();

            // Lists and sets alike become JSON arrays in the collection's iteration order.
            for (Object e : (Collection) instance) {
                this.writeValue(e);
            }

            this.writer.endArray();
            return this;
        } else if (instance instanceof Map) {
            this.writer.beginObject();

            for (Map.Entry entry : ((Map<?, ?>) instance).entrySet()) {
                Object key = entry.getKey();

                try {
                    // Keys must be Strings. Any other key raises EncodingException naming it, so
                    // an Integer key 5 reports "got 5 of type class java.lang.Integer".
                    this.writeNamedValue((String) key, entry.getValue());
                } catch (ClassCastException e) {
                    throw new EncodingException(
                            String.format("Only String keys are currently " +
                                            "supported in maps, got %s of type %s instead.",
                                    key, key.getClass()
                            ), e);
                }
            }

            this.writer.endObject();
            return this;
        } else {
            // Object encoders are tried before value encoders. Their output is wrapped in braces
            // here, so the encoder only adds fields.
            Object encoder = this.objectEncoders.get(instance.getClass());
            ObjectEncoder objectEncoder = (ObjectEncoder) encoder;
            if (objectEncoder != null) {
                this.writer.beginObject();
                objectEncoder.encode(instance, this);
                this.writer.endObject();
                return this;
            }

            encoder = this.valueEncoders.get(instance.getClass());
            ValueEncoder valueEncoder = (ValueEncoder) encoder;
            if (valueEncoder != null) {
                valueEncoder.encode(instance, this);
                return this;
            } else if (instance instanceof Enum) {
                String enumName = ((Enum<?>) instance).name();
                this.checkActive();
                this.writer.value(enumName);
                return this;
            } else {
                // The fallback is also wrapped in an object. The default UnsupportedTypeEncoder
                // throws EncodingException after beginObject has already been written.
                objectEncoder = this.fallbackEncoder;
                this.writer.beginObject();
                objectEncoder.encode(instance, this);
                this.writer.endObject();
                return this;
            }
        }
    }

    public final JsonValueWriter writeNamedValue(String name, Object value)
            throws IOException {
        // Given fields a = null and b = 1, this branch writes {"b":1}, while the other branch
        // writes {"a":null,"b":1}.
        if (this.ignoreNullValues) {
            // null values are left out entirely, name included
            if (value == null) {
                return this;
            }
            this.checkActive();
            this.writer.name(name);
            return this.writeValue(value);
        } else {
            this.checkActive();
            this.writer.name(name);
            if (value == null) {
                this.writer.nullValue();
                return this;
            }
            return this.writeValue(value);
        }
    }

    /**
     * Throws IllegalStateException once active is false, stopping the write before it reaches
     * JsonWriter.
     */
    public final void checkActive() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
