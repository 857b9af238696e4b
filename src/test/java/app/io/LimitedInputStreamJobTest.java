/*
 * Checks LimitedInputStream against a ten-byte stream holding 0 to 9. After mark(n), read, array
 * read, skip and available all count down one shared budget of n bytes and report end of stream
 * once it runs out; reset removes the budget.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

public class LimitedInputStreamJobTest {
    private static final byte[] DATA = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    // Job: reads stop at the mark limit; reset lifts the limit and rewinds to the mark.
    @Test
    public void readsStopAtMarkLimitUntilReset() throws IOException {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(DATA));
        assertEquals(0, in.read());
        in.mark(3);
        assertEquals(3, in.available());
        byte[] buffer = new byte[8];
        // Trace: one byte is read before the mark, which sets a budget of 3; two bytes are read
        // here, then a request for six gets only the one left.
        assertEquals(2, in.read(buffer, 0, 2));
        assertEquals(1, in.read(buffer, 2, 8 - 2));
        assertArrayEquals(new byte[] {1, 2, 3}, Arrays.copyOf(buffer, 3));
        assertEquals(0, in.available());
        // An exhausted budget reads as end of stream, -1, although the data still has six more
        // bytes.
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buffer, 0, 8));

        in.reset();
        // After reset the stream is back at byte 1, so 9 bytes remain and one read takes them all.
        assertEquals(9, in.available());
        assertEquals(9, in.read(new byte[20], 0, 20));
    }

    // Job: skips stop at the mark limit too, and a single-byte read counts against it.
    @Test
    public void skipsStopAtMarkLimit() throws IOException {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(DATA));
        in.mark(4);
        assertEquals(0, in.read());
        // With a budget of 4, one read uses one byte, so a skip of 10 stops at 3.
        assertEquals(3, in.skip(10));
        assertEquals(0, in.skip(1));
        in.reset();
        // reset rewinds to the mark at byte 0, so all ten bytes can be skipped.
        assertEquals(10, in.skip(10));
    }
}
