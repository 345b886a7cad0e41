/*
 * Checks that ExceptionCatchingInputStream turns failures of the wrapped stream into plain return
 * values while keeping the exception. It also checks that release returns the object to a pool,
 * where obtain reuses it with the old exception cleared and the new stream wrapped.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;

public class ExceptionCatchingInputStreamTest {

  @Test
  public void keepsReadAndSkipFailuresAndComesBackCleanFromThePool() {
    // Both read and skip throw, so each call goes through the catching path.
    InputStream failing = new InputStream() {
      @Override public int read() throws IOException {
        throw new IOException("read");
      }

      @Override public long skip(long n) throws IOException {
        throw new IOException("skip");
      }
    };
    ExceptionCatchingInputStream stream = ExceptionCatchingInputStream.obtain(failing);
    assertEquals(-1, stream.read());
    assertEquals("read", stream.getException().getMessage());
    // A failed skip returns 0, and getException then holds the skip exception rather than the read
    // one.
    assertEquals(0, stream.skip(5));
    assertEquals("skip", stream.getException().getMessage());

    stream.release();
    ExceptionCatchingInputStream again =
        ExceptionCatchingInputStream.obtain(new ByteArrayInputStream(new byte[] {7}));
    // assertSame shows that the released instance is the one obtain hands back.
    assertSame(stream, again);
    assertNull(again.getException());
    assertEquals(7, again.read());
  }
}
