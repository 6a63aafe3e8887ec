package com.appbrain.core;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that uses an exponential-backoff mechanism on keys.
 */
final class BackoffCache {
  /**
   * Insertion order plus this override keeps at most 32 ad ids, dropping the one put longest ago.
   */
  private final Map entries = new LinkedHashMap() {
    @Override
    protected final boolean removeEldestEntry(java.util.Map.Entry eldest) {
      // If there are more than 32 entries, remove the eldest one.
      return size() > 32;
    }
  };

  /**
   * A single cache entry.
   */
  static final class Entry {
    /** The last time an entry for this key was put in the cache, as a time in ms. */
    private long time;
    /** The time that must elapse from {@link #time} before we may retry. */
    private long delay;

    private Entry() {
      // elapsedRealtime() is monotonic, so wall-clock changes don't shorten or extend a backoff.
      this.time = SystemClock.elapsedRealtime();
      // The first miss blocks retries for 2 seconds.
      this.delay = 2000;
    }

    /**
     * True if the entry's time + delay is more than 30 minutes before now.
     */
    boolean isExpired() {
      // With a 2000 ms delay, the entry expires 1,802,000 ms after it was put.
      return SystemClock.elapsedRealtime() > time + delay + 30 * 60 * 1000;
    }

    void refresh() {
      this.time = SystemClock.elapsedRealtime();
      // After each delay we set the time for until we can retry again to double the previous delay,
      // up to a max of 256 seconds.
      if (delay <= 128000) {
        this.delay <<= 1;
      }
    }

    /**
     * @return The time remaining until the key may be retried, or 0 if it may be retried now.
     */
    long getRemainingDelay() {
      final long retryTime = this.time + this.delay;
      final long now = SystemClock.elapsedRealtime();
      final long remaining = retryTime - now;
      return remaining < 0 ? 0 : remaining;
    }
  }

  /**
   * Add an entry to be tracked. This is assumed to follow a miss, so the current time is set and
   * the subsequent delay is doubled. Also, expired entries are removed.
   *
   * @param zoneId The id of this zone.
   */
  final synchronized void put(Object zoneId) {
    // Entries only accumulate through this method, so expired ones are cleared out here.
    final Iterator it = entries.values().iterator();
    while (it.hasNext()) {
      final Entry e = (Entry) it.next();
      if (e.isExpired()) {
        it.remove();
      }
    }
    // Removing before reinserting moves the key to the youngest position, so repeated misses are
    // evicted last.
    Entry e = (Entry) entries.remove(zoneId);
    if (e == null) {
      e = new Entry();
    } else {
      e.refresh();
    }
    entries.put(zoneId, e);
  }

  /**
   * Stops tracking the given key.
   */
  final synchronized void remove(Object zoneId) {
    entries.remove(zoneId);
  }

  /**
   * Returns the delay before the given key may be tried again.
   *
   * @return The retry delay, or 0 if we can retry now.
   */
  final synchronized long getRetryDelay(Object zoneId) {
    final Entry e = (Entry) entries.get(zoneId);
    // An expired entry counts as no backoff even before put() purges it.
    if (e == null || e.isExpired()) {
      return 0;
    } else {
      return e.getRemainingDelay();
    }
  }
}
