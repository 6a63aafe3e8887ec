/*
 * Fetches ad apps for a placement and turns the reply into display items handed to a callback. The
 * work is posted through AppUtil.post, and the fetch result is mapped to items. The listener gets
 * a list in both cases: one item per fetched app, or a single error item when the fetch yields
 * null. Clicking an app item launches that app with its campaign and tracking fields. Clicking the
 * error item runs the whole load again with the same arguments and listener.
 */
package com.appbrain.core;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.appbrain.model.Ads.AdType;
import com.appbrain.util.AppUtil;
import com.appbrain.util.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the apps that are shown in ad lists.
 */
final class AppListLoader {

    /**
     * Fetches the apps and passes them to the listener as a list of list items.
     */
    static void loadApps(final Activity activity, final AdType adType, final String placement,
            final Callback listener) {
        AppUtil.post(new Runnable() {
            @Override
            public final void run() {
                AppFetcher.get().fetch(adType, null, placement,
                        new Callback() {

                            public final void onResult(Object response) {
                                AppFetcher.Result fetchResults = (AppFetcher.Result) response;
                                List<AdListData.Item> result = new ArrayList<AdListData.Item>();
                                // A null result means the fetch failed, but the listener still
                                // receives a one-item list, so a caller shows a message row
                                // instead of nothing.
                                if (fetchResults == null) {
                                    // Clicking the error item retries the request.
                                    result.add(new AdListData.Item("Network error",
                                            "There was a problem fetching apps, please try again later", "",
                                            new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The retry reports to the same listener, so its
                                                    // list replaces the error item.
                                                    loadApps(activity, adType, placement, listener);
                                                }
                                            }));
                                } else {
                                    for (final AppInfo info : fetchResults
                                            .getApps()) {
                                        // Each listener captures its own loop's info, so a click
                                        // launches the app of that row.
                                        OnClickListener onClickListener = new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppLauncher.launch(activity,
                                                        info.packageName,
                                                        info.campaign,
                                                        info.analytics,
                                                        info.token,
                                                        info.extras,
                                                        info.source);
                                            }
                                        };
                                        // Items keep the order in which the fetcher returned the
                                        // apps.
                                        result.add(new AdListData.Item(info.title,
                                                info.description,
                                                info.iconUrl,
                                                onClickListener));
                                    }
                                }
                                listener.onResult(result);
                            }
                        });
            }
        });
    }
}
