/*
 * Writes a String as a JSON string through the context. The shared instance is registered for
 * String by JsonEncoderConfig's constructor.
 */
package json.encode;

import java.io.IOException;

import spi.ValueEncoder;
import spi.ValueEncoderContext;

public final class StringEncoder implements ValueEncoder<String> {

    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override
    public final void encode(final String instance, final ValueEncoderContext context) throws IOException {
        context.value(instance);
    }
}
