/*
 * Checks message framing in both directions: RequestSend.getByte writes a header block whose
 * fourth line is Content-Length, and FrameReader.read splits a byte stream back into separate JSON
 * objects.
 */
package com.norlario.smarthome.app;

import com.norlario.smarthome.socket.FrameReader;
import com.norlario.smarthome.zigbeegate.RequestSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FramingTest {
    @Test
    public void contentLengthCountsUtf8Bytes() {
        // The body holds non-ASCII text, so its UTF-8 byte count is larger than its char count,
        // and the header must carry the byte count.
        String message = new String(new RequestSend("S1", "c", "2305", "0", "{\"roomName\":\"客厅\"}").getByte(), StandardCharsets.UTF_8);
        // The limit of 2 keeps everything after the first blank line together as the body.
        String[] parts = message.split("\r\n\r\n", 2);
        assertEquals("Content-Length: " + parts[1].getBytes(StandardCharsets.UTF_8).length, parts[0].split("\r\n")[3]);
    }

    @Test
    public void readerSplitsBackToBackFrames() throws Exception {
        // The stream has braces inside a string value, an escaped quote, and a newline plus spaces
        // between frames; the first frame is 8 bytes although the header says 9, so frames are not
        // cut by that length.
        String stream = "HTTP/1.1 200 OK\r\nContent-Length: 9\r\n\r\n{\"a\":{}}{\"b\":\"}{\\\"\"}\n  {\"c\":\"客厅\"}";
        List<String> frames = new ArrayList<>();
        FrameReader.read(new ByteArrayInputStream(stream.getBytes(StandardCharsets.UTF_8)), frames::add);
        assertEquals(Arrays.asList("{\"a\":{}}", "{\"b\":\"}{\\\"\"}", "{\"c\":\"客厅\"}"), frames);
    }
}
