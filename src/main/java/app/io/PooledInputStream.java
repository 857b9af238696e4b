/*
 * Wraps an InputStream in a reusable object taken from a static queue shared by every instance.
 * obtain hands out a queued or new instance bound to the given stream, each call is forwarded to
 * that stream, and release unbinds it and returns the instance to the queue. read and skip store
 * any IOException before rethrowing it, so getException still reports the failure after the
 * exception has been handled further up; available, close, mark and reset do not record theirs.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import com.bumptech.glide.util.Util;

public final class PooledInputStream extends InputStream {


  private static final Queue<PooledInputStream> POOL = Util.createQueue(0);
  private InputStream stream;
  private IOException exception;

  PooledInputStream() {

  }


  public static PooledInputStream obtain(InputStream is) {
    PooledInputStream result;
    // All threads share the queue, so every poll and offer happens under its lock.
    synchronized (POOL) {
      result = POOL.poll();
    }
    if (result == null) {
      result = new PooledInputStream();
    }
    result.setStream(is);
    return result;
  }


  public IOException getException() {
    return exception;
  }


  @Override
  public int available() throws IOException {
    return stream.available();
  }

  @Override
  public void close() throws IOException {
    stream.close();
  }


  /**
   * close does not return the instance to the queue; after release the stream is null, so the
   * object must not be used until obtain binds it again.
   */
  public void release() {
    exception = null;
    stream = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }


  @Override
  public void mark(int readLimit) {
    stream.mark(readLimit);
  }


  @Override
  public boolean markSupported() {
    return stream.markSupported();
  }


  void setStream(InputStream is) {
    stream = is;
  }

  @Override
  public int read() throws IOException {
    try {
      return stream.read();
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }


  @Override
  public synchronized void reset() throws IOException {
    stream.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return stream.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    try {
      return stream.read(buffer);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    try {
      return stream.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }
}
