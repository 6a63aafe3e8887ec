package com.appbrain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.appbrain.InterstitialListener;
import com.appbrain.mediation.MediationSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialControllerTest {
  private final List<String> events = new ArrayList<>();
  private final InterstitialListener listener = new InterstitialListener() {
    public void onAdLoaded() {
      events.add("loaded");
    }

    public void onAdFailedToLoad(InterstitialError error) {
      events.add("failed");
    }

    public void onPresented() {
      events.add("presented");
    }

    public void onDismissed(boolean showAgain) {
      events.add("dismissed");
    }

    public void onClick() {
      events.add("click");
    }
  };
  private int finishes;
  private Activity activity;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    InterstitialPolicy.Holder.INSTANCE.allowed = true;
    MediationSettings.get().setMediationEnabled(true);
  }

  /** Each test uses its own ad id: the backoff caches are shared by all controllers. */
  private InterstitialController controller(int adId) {
    return new InterstitialController(new InterstitialRequest(adId, ""), null, listener,
        () -> finishes++, true);
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private boolean show(InterstitialController controller) {
    boolean shown = controller.show(activity, null, 0, null);
    idle(0);
    return shown;
  }

  private static void dismissDialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.dismiss();
    idle(0);
  }

  /** Preload, show as a dialog, dismiss; the finish action runs once, after dismissal. */
  @Test
  public void preloadShowDismissRunsFinishOnce() {
    InterstitialController controller = controller(1);
    controller.onResume(activity);
    idle(0);
    assertEquals(Arrays.asList("loaded"), events);
    assertTrue(show(controller));
    assertEquals(0, finishes);
    dismissDialog();
    assertEquals(Arrays.asList("loaded", "presented", "dismissed"), events);
    assertEquals(1, finishes);
  }

  /** Refused shows finish at once; a preload asked for while showing runs on dismissal. */
  @Test
  public void refusedShowsPendingPreloadAndStaleListener() throws Exception {
    InterstitialController controller = controller(2);
    controller.onResume(activity);
    assertFalse(show(controller)); // still preloading
    assertEquals(1, finishes);
    Field field = InterstitialController.class.getDeclaredField("wrappedListener");
    field.setAccessible(true);
    InterstitialListener old = (InterstitialListener) field.get(controller);
    assertTrue(show(controller));
    assertFalse(show(controller)); // already showing
    assertEquals(2, finishes);
    controller.onResume(activity);
    dismissDialog();
    assertEquals(3, finishes);
    assertEquals(Arrays.asList("loaded", "presented", "dismissed", "loaded"), events);

    // The preload replaced the listener: while showing again, the old one's calls change nothing.
    assertTrue(show(controller));
    old.onDismissed(false);
    old.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
    idle(0);
    assertEquals(5, events.size());
    assertEquals(3, finishes);
    dismissDialog();
    assertEquals(4, finishes);
  }

  /** A mediated ad's load failure while it shows closes it: the finish action runs once. */
  @Test
  public void loadFailureWhileShowingRunsFinishOnce() throws Exception {
    InterstitialController controller = controller(5);
    controller.onResume(activity);
    idle(0);
    assertTrue(show(controller));
    Field field = InterstitialController.class.getDeclaredField("wrappedListener");
    field.setAccessible(true);
    ((InterstitialListener) field.get(controller)).onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
    idle(0);
    assertEquals(Arrays.asList("loaded", "presented", "failed"), events);
    assertEquals(1, finishes);
  }

  /** A policy refusal reports no fill and backs off 2 s; then show preloads and shows at once. */
  @Test
  public void policyRefusalBacksOff() {
    MediationSettings.get().setMediationEnabled(false);
    InterstitialPolicy.Holder.INSTANCE.allowed = false;
    InterstitialController controller = controller(3);
    controller.onResume(activity);
    idle(0);
    assertEquals(Arrays.asList("failed"), events);
    InterstitialPolicy.Holder.INSTANCE.allowed = true;
    assertFalse(show(controller));
    assertEquals(1, finishes);
    idle(2000);
    assertTrue(show(controller));
    dismissDialog();
    // Shown without a preload after preload() was asked for: it preloads again.
    assertEquals(Arrays.asList("failed", "loaded", "presented", "dismissed", "loaded"), events);
    assertEquals(2, finishes);
  }

  /** A failed mediated load backs off; preload is scheduled for the end of the delay. */
  @Test
  public void mediationFailureSchedulesRetry() {
    activity.finish(); // the mediated stand-in gets no fill in a finishing activity
    InterstitialController controller = controller(4);
    controller.onResume(activity);
    idle(0);
    assertEquals(Arrays.asList("failed"), events);
    assertFalse(show(controller));
    assertEquals(1, finishes);
    controller.onResume(activity);
    idle(1999);
    assertEquals(1, events.size());
    idle(1);
    assertEquals(2, events.size());
    controller.onResume(activity); // the delay has doubled
    idle(3999);
    assertEquals(2, events.size());
    idle(1);
    assertEquals(3, events.size());
  }

  @Test
  public void backoffDoublesToCapAndExpires() {
    BackoffCache cache = new BackoffCache();
    cache.put("a");
    assertEquals(2000, cache.getRetryDelay("a"));
    idle(500);
    assertEquals(1500, cache.getRetryDelay("a"));
    cache.put("a");
    assertEquals(4000, cache.getRetryDelay("a"));
    for (int i = 0; i < 10; i++) {
      cache.put("a");
    }
    assertEquals(256000, cache.getRetryDelay("a"));
    // Expired 30 minutes after its delay: the next miss starts again at 2 s.
    idle(256000 + 30 * 60 * 1000 + 1);
    assertEquals(0, cache.getRetryDelay("a"));
    cache.put("a");
    assertEquals(2000, cache.getRetryDelay("a"));
    cache.remove("a");
    assertEquals(0, cache.getRetryDelay("a"));
    // At most 32 keys: the one put longest ago goes.
    for (int i = 0; i <= 32; i++) {
      cache.put(i);
    }
    assertEquals(0, cache.getRetryDelay(0));
    assertEquals(2000, cache.getRetryDelay(1));
  }
}
