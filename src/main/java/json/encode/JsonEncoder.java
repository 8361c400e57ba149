/*
 * Serialises one object to JSON text. It wraps the Writer in a fresh JsonValueWriter carrying the
 * config's encoder maps and null policy, writes the value, then flushes.
 */
package json.encode;

import java.io.IOException;
import java.io.Writer;

public final class JsonEncoder {

    public final JsonEncoderConfig config;

    public JsonEncoder(final JsonEncoderConfig config) {
        this.config = config;
    }

    public final void encode(final Object instance,
                             final Writer textStream) throws IOException {
        JsonValueWriter topLevelValueWriter = new JsonValueWriter(
                textStream, this.config.typeSerializers, this.config.valueEncoders,
                this.config.fallbackEncoder, this.config.ignoreNullValues);
        topLevelValueWriter.writeValue(instance);
        topLevelValueWriter.checkActive();
        // Flushing pushes JsonWriter's buffered text through to the Writer, which is left open.
        topLevelValueWriter.writer.flush();
    }
}
