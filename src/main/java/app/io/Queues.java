package app.io;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Creates the queues that pool reusable objects.
 */
public final class Queues {
  private Queues() {
    // No instances.
  }

  /**
   * Returns an empty queue with room for the given number of elements; it grows as needed.
   */
  public static <T> Queue<T> createQueue(int size) {
    return new ArrayDeque<T>(size);
  }
}
