/*
 * Wraps a stream so that after mark(n) no more than n further bytes can be read or skipped, and
 * reads after that see end of stream, keeping callers inside the span the wrapped mark was asked
 * to cover. markLimit holds the bytes still allowed, and Integer.MIN_VALUE means no mark is
 * active. clampToLimit shrinks each request before it reaches the wrapped stream, consumeLimit
 * subtracts what was actually taken, and reset removes the limit.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {

  private int markLimit = Integer.MIN_VALUE;

  public LimitedInputStream(InputStream in) {
    super(in);
  }


  @Override
  public int available() throws IOException {
    return markLimit == Integer.MIN_VALUE
        ? super.available()
        : Math.min(markLimit, super.available());
  }


  @Override
  public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    markLimit = readLimit;
  }


  @Override
  public int read() throws IOException {
    if (clampToLimit(1) == -1) {
      return -1;
    }
    int result = super.read();
    consumeLimit(1);
    return result;
  }


  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    markLimit = Integer.MIN_VALUE;
  }


  @Override
  public long skip(long byteCount) throws IOException {
    byteCount = clampToLimit(byteCount);
    if (byteCount == -1) {
      return 0;
    }
    long result = super.skip(byteCount);
    consumeLimit(result);
    return result;
  }


  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // Example: after mark(10), a request for 64 bytes is cut to 10; if all 10 arrive the limit
    // reaches 0 and the next read returns -1.
    byteCount = (int) clampToLimit(byteCount);
    if (byteCount == -1) {
      return -1;
    }
    int result = super.read(buffer, byteOffset, byteCount);
    consumeLimit(result);
    return result;
  }


  private long clampToLimit(long byteCount) {
    // A spent limit yields -1, which the read methods report as end of stream and skip reports as
    // 0 bytes skipped.
    if (markLimit == 0) {
      byteCount = -1;
    } else if (markLimit != Integer.MIN_VALUE && byteCount > markLimit) {
      byteCount = markLimit;
    }
    return byteCount;
  }


  private void consumeLimit(long bytesRead) {
    // An end-of-stream result of -1 is ignored, because subtracting it would raise the limit by
    // one.
    if (markLimit == Integer.MIN_VALUE || bytesRead == -1) {
      return;
    }


    markLimit -= bytesRead;
  }
}
