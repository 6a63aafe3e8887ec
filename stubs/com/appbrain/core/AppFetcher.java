/*
 * Stand-in for the ad library's app fetcher: a fetch hands back the result it was given with set(),
 * or null (a failed fetch) when it has none.
 */
package com.appbrain.core;

import com.appbrain.AdId;
import com.appbrain.model.Ads.AdType;
import com.appbrain.util.Callback;

import java.util.List;

final class AppFetcher {
  static final class Result {
    private final List<AppInfo> apps;
    private final String html;
    private final String baseUrl;

    Result(List<AppInfo> apps, String html, String baseUrl) {
      this.apps = apps;
      this.html = html;
      this.baseUrl = baseUrl;
    }

    List<AppInfo> getApps() {
      return apps;
    }

    String getHtml() {
      return html;
    }

    String getBaseUrl() {
      return baseUrl;
    }
  }

  private static final AppFetcher instance = new AppFetcher();
  private volatile Result result;

  static AppFetcher get() {
    return instance;
  }

  void set(Result result) {
    this.result = result;
  }

  void fetch(AdType type, AdId adId, String placement, Callback callback) {
    callback.onResult(result);
  }
}
