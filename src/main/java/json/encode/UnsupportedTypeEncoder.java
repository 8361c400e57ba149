/*
 * Default fallback encoder: it writes nothing and always throws EncodingException naming the
 * value's canonical class name, so a value with no registered encoder stops the encode.
 */
package json.encode;

import spi.EncodingException;
import spi.ObjectEncoder;
import spi.ObjectEncoderContext;

public final class UnsupportedTypeEncoder implements ObjectEncoder<Object> {

    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override
    public final void encode(final Object instance, final ObjectEncoderContext context) {
        throw new EncodingException(android.support.v4.media.c_2.i("Couldn't find encoder for type ").append(
                instance.getClass().getCanonicalName()).toString());
    }
}
