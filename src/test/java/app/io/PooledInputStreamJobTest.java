/*
 * Tests a PooledInputStream that wraps another stream, is returned with release and handed out
 * again by obtain, and records the IOException its wrapped stream throws.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PooledInputStreamJobTest {

    // Job: release puts the wrapper back and obtain reuses it around the new stream.
    @Test
    public void releaseAndObtainReuseOneObject() throws IOException {
        PooledInputStream first = PooledInputStream.obtain(new ByteArrayInputStream(new byte[] {1}));
        first.release();
        PooledInputStream second = PooledInputStream.obtain(new ByteArrayInputStream(new byte[] {2}));
        // The first wrapper is released before a second is asked for, so the pool hands back that
        // same object.
        assertSame(first, second);
        // The reused wrapper reads byte 2 from the new stream, not the old one.
        assertEquals(2, second.read());
        second.release();
    }

    // Job: a failing read or skip keeps its IOException; release clears it for the next user.
    @Test
    public void failingReadKeepsItsException() {
        IOException failure = new IOException("broken");
        InputStream broken = new InputStream() {
            @Override public int read() throws IOException { throw failure; }
            @Override public int read(byte[] b, int off, int len) throws IOException { throw failure; }
            @Override public long skip(long n) throws IOException { throw failure; }
        };
        // read(byte[]) is listed on its own, so the array overload must record the failure as well
        // as the other three paths.
        Call[] calls = {in -> in.read(), in -> in.read(new byte[4]),
                in -> in.read(new byte[4], 0, 4), in -> in.skip(4)};
        for (Call call : calls) {
            PooledInputStream in = PooledInputStream.obtain(broken);
            // Every pass after the first gets a wrapper that was released, so a null here shows
            // that release cleared the stored exception.
            assertNull(in.getException());
            try {
                call.run(in);
                fail("failing stream read without error");
            } catch (IOException e) {
                // The caller must receive the same exception object, neither wrapped nor replaced.
                assertSame(failure, e);
            }
            assertSame(failure, in.getException());
            in.release();
        }
    }

    /**
     * Lets the lambdas throw IOException, which Runnable or Consumer would not allow.
     */
    private interface Call {
        void run(PooledInputStream in) throws IOException;
    }
}
