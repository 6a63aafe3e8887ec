/*
 * Robolectric tests for the banner container and its parts: showing and reloading a mediated
 * banner, ready checks reported to a mocked host, measuring that keeps the last size, and an HTML
 * banner's URL and script bridge. idle(ms) advances the main looper's clock, so posted work and
 * timed reloads run only when a test calls it.
 */
package com.appbrain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.appbrain.AdBannerView;
import com.appbrain.AdId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
  private Activity activity;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /**
   * Runs every main-looper task due within the next ms milliseconds of the simulated clock.
   */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The banner view shows a mediated banner, centred and full width, and reloads it. */
  @Test
  public void showsAndReloadsBanner() {
    AdBannerView view = new AdBannerView(activity);
    view.show();
    idle(0);
    assertEquals(1, view.getChildCount());
    View ad = view.getChildAt(0);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
    assertEquals(Gravity.CENTER, params.gravity);
    assertEquals(LayoutParams.MATCH_PARENT, params.width);
    idle(60000); // the banner asks for a reload: a new ad replaces it
    assertEquals(1, view.getChildCount());
    assertNotSame(ad, view.getChildAt(0));
    ad = view.getChildAt(0);
    view.hide(); // paused: no more reloads
    // Twice the reload wait passes while the view is hidden, and the same child proves that no
    // reload ran.
    idle(120000);
    assertSame(ad, view.getChildAt(0));
  }

  @Test
  public void readyChecksAndRemoval() {
    AdBannerView container = new AdBannerView(activity);
    BannerHost host = mock(BannerHost.class);
    // Built with the container and a mocked host, so the test can count onAdReady calls.
    BannerView banner = new BannerView(container, host, mock(BannerView.Callback.class));
    banner.checkReady(); // starts a load
    banner.checkReady(); // still loading
    // Neither check reports anything before the looper runs.
    verify(host, never()).onAdReady(anyBoolean());
    idle(0);
    // Once loaded, onAdReady(true) has been reported exactly once for both earlier checks.
    verify(host).onAdReady(true);
    banner.checkReady();
    // A check on a banner that is already loaded reports again at once, without idling.
    verify(host, times(2)).onAdReady(true);
    container.getChildAt(0).performClick();
    verify(host).onAdClicked();
    // A container that can't show ads loses its ad.
    container.setVisibility(View.GONE);
    banner.checkReady();
    // The check removes the child view before reporting that the banner is not ready.
    assertEquals(0, container.getChildCount());
    verify(host).onAdReady(false);
  }

  @Test
  public void measureKeepsLastSizeWhenCollapsed() {
    AdBannerView view = new AdBannerView(activity);
    int width = MeasureSpec.makeMeasureSpec(320, MeasureSpec.AT_MOST);
    int height = MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST);
    view.measure(width, height);
    // With no ad, the AT_MOST spec measures to height 0.
    assertEquals(0, view.getMeasuredHeight());
    view.setAdView(new View(activity), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50));
    view.measure(width, height);
    // The width fills the 320 AT_MOST limit because the ad is MATCH_PARENT, and the height is the
    // ad's 50.
    assertEquals(320, view.getMeasuredWidth());
    assertEquals(50, view.getMeasuredHeight());
    view.setAdView(null, null);
    view.measure(width, height);
    // Removing the ad keeps the last measured 320 x 50 instead of falling back to height 0.
    assertEquals(320, view.getMeasuredWidth());
    assertEquals(50, view.getMeasuredHeight());
  }

  /** An HTML banner in a WebView, its fetch URL, and its JS interface reporting one click. */
  @Test
  public void htmlBannerUrlAndClicks() {
    int[] clicks = {0};
    AppFetcher.Result response = new AppFetcher.Result(null, "<p>ad</p>", "ads/banner");
    HtmlBanner banner = HtmlBanner.create(activity,
        new AdSlot(new AdId(7), "from=menu", () -> clicks[0]++), response);
    // A zero width or a zero height gives no binding.
    assertNull(banner.getBinding(0, 50));
    assertNull(banner.getBinding(320, 0));
    Binding binding = banner.getBinding(320, 50);
    // The response path gets adid, the URL-encoded analytics string (where = becomes %3D) and
    // html=1.
    assertEquals("ads/banner?adid=7&analytics=from%3Dmenu&html=1", binding.url);
    JsInterface js =
        (JsInterface) shadowOf((WebView) binding.view).getJavascriptInterface("appbrain");
    js.showInterstitial();
    idle(0);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    js.click();
    js.close();
    // The count is 1 after all three script calls, so only click() reached the slot's Runnable.
    assertEquals(1, clicks[0]);

    HtmlBanner noId = HtmlBanner.create(activity, new AdSlot(null, null, null), response);
    // With no ad id and no analytics, only html=1 follows the ?, and the & separator stays; a 1 x
    // 1 size is enough to get a binding.
    assertEquals("ads/banner?&html=1", noId.getBinding(1, 1).url);
  }
}
