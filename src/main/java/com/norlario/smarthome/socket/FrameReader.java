package com.norlario.smarthome.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Splits a gateway byte stream into messages: anything outside a JSON object (whitespace, an optional
 * HTTP header block) is skipped, then one brace-balanced object is read, honouring strings and escapes.
 * Content-Length is not relied on. Works on UTF-8 bytes, as braces and quotes are single bytes there.
 */
public class FrameReader {
    public interface Listener {
        void onFrame(String json);
    }

    /** Reads until the stream ends, handing each object to the listener. */
    public static void read(InputStream in, Listener listener) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int depth = 0, c;
        boolean quoted = false, escaped = false;
        while ((c = in.read()) != -1) {
            if (depth == 0 && c != '{') {
                continue;
            }
            frame.write(c);
            if (escaped) {
                escaped = false;
            } else if (quoted) {
                escaped = c == '\\';
                quoted = c != '"';
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                listener.onFrame(frame.toString("UTF-8"));
                frame.reset();
            }
        }
    }
}
