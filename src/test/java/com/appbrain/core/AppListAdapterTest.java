/*
 * Tests the app list adapter against the shared fetcher result under Robolectric. A null result
 * gives a single error item, and clicking that item reads the result again after the test has
 * replaced it. An app item's click runs the creator callback and starts a view intent for that
 * package. Idling the main looper is what lets the fetched results reach the adapter.
 */
package com.appbrain.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.appbrain.model.Ads.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {
  private static String title(View item) {
    return ((TextView) item.findViewById(android.R.id.text1)).getText().toString();
  }

  /** A failed fetch gives the error item, whose click retries; an app item opens its app. */
  @Test
  public void errorItemRetriesAndAppItemLaunches() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    int[] clicks = {0};
    AdListCreator creator = new AdListCreator(activity, android.R.layout.simple_list_item_2,
        AdType.ADLIST_LISTVIEW, () -> clicks[0]++);
    // A null result makes the fetch fail, which yields the error item.
    AppFetcher.get().set(null);
    AppListAdapter adapter = new AppListAdapter(activity, creator);
    // The adapter starts empty, and the result reaches it only after the main looper runs.
    assertEquals(0, adapter.getCount());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, adapter.getCount());
    View error = adapter.getView(0, null, null);
    assertEquals("Network error", title(error));

    AppFetcher.get().set(new AppFetcher.Result(Arrays.asList(
        new AppInfo("com.example.one", "One", "First", ""),
        new AppInfo("com.example.two", "Two", "Second", "")), null, null));
    error.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, adapter.getCount());
    View second = adapter.getView(1, null, null);
    assertEquals("Two", title(second));
    assertEquals("Second",
        ((TextView) second.findViewById(android.R.id.text2)).getText().toString());
    second.performClick();
    // The count is two, not one, because the error item's click also ran the creator callback
    // before its own listener.
    assertEquals(2, clicks[0]);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The started intent carries the package name as the id query parameter.
    assertEquals("com.example.two", intent.getData().getQueryParameter("id"));
  }
}
