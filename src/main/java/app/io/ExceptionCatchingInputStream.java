/*
 * Wraps an input stream so that read and skip never throw. An IOException from the wrapped stream
 * is stored, and the call returns -1 for reads or 0 for skip. Callers can't tell that from end of
 * stream until they check getException. Instances come from obtain and go back to the pool through
 * release, which clears both fields before pooling. available, close and reset forward to the
 * wrapped stream and still throw.
 */
package app.io;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * An {@link java.io.InputStream} that wraps another {@link java.io.InputStream}
 * and stores the {@link java.io.IOException}s thrown by the wrapped stream
 * instead of rethrowing them. Released instances are kept in a pool for reuse.
 */
public class ExceptionCatchingInputStream extends InputStream {
  private static final Queue<ExceptionCatchingInputStream> pool = Util.createQueue(0);

  /**
   * A pooled instance is reused if there is one, otherwise a new one is made. Either way it is
   * pointed at toWrap.
   */
  public static ExceptionCatchingInputStream obtain(InputStream toWrap) {
    ExceptionCatchingInputStream result;
    synchronized (pool) {
      result = pool.poll();
    }
    if (result == null) {
      result = new ExceptionCatchingInputStream();
    }

    result.setStream(toWrap);
    return result;
  }

  private InputStream stream;
  private IOException toCatch;

  ExceptionCatchingInputStream() {
    // Do nothing.
  }

  public IOException getException() {
    return toCatch;
  }

  @Override
  public int available() throws IOException {
    return stream.available();
  }

  /**
   * Callers must stop using this object after release, because a later obtain call may hand it out
   * again with a different stream.
   */
  public void release() {
    this.stream = null;
    this.toCatch = null;
    synchronized (pool) {
      pool.offer(this);
    }
  }

  @Override
  public void close() throws IOException {
    stream.close();
  }

  void setStream(InputStream toWrap) {
    this.stream = toWrap;
  }

  @Override
  public void mark(int readlimit) {
    stream.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return stream.markSupported();
  }

  @Override
  public int read(byte[] buffer) {
    try {
      return stream.read(buffer);
    } catch (IOException e) {
      toCatch = e;
      return -1;
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    stream.reset();
  }

  @Override
  public long skip(long byteCount) {
    try {
      return stream.skip(byteCount);
    } catch (IOException e) {
      toCatch = e;
      return 0;
    }
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) {
    try {
      return stream.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      toCatch = e;
      return -1;
    }
  }

  @Override
  public int read() {
    try {
      return stream.read();
    } catch (IOException e) {
      toCatch = e;
      return -1;
    }
  }
}
