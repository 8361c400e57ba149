/*
 * Writes a Boolean as JSON true or false through the context's value method. The shared instance
 * is registered for Boolean by JsonEncoderConfig.
 */
package json.encode;

import java.io.IOException;

import spi.ValueEncoder;
import spi.ValueEncoderContext;

public final class BooleanEncoder implements ValueEncoder<Boolean> {

    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override
    public final void encode(final Boolean instance, final ValueEncoderContext context) throws IOException {
        context.value(instance);
    }
}
