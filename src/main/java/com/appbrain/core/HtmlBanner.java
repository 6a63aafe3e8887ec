/*
 * Wraps a server-supplied HTML ad in a WebView and offers it as a banner source. create loads the
 * HTML and exposes a JavaScript bridge whose clicks and interstitial requests are reported to the
 * ad slot. It also builds a URL from the slot's ad id and analytics. The resulting binding
 * registers the WebView on attach and unregisters it on detach.
 */
package com.appbrain.core;

import android.content.Context;
import android.webkit.WebView;

import com.appbrain.AdOptions;
import com.appbrain.model.Ads.AdType;
import com.appbrain.util.AppUtil;
import com.appbrain.util.Logger;
import com.appbrain.util.WebViewRegistry;
import com.appbrain.util.WebViews;

public final class HtmlBanner extends BannerSource {
  private final Binding binding;

  /**
   * Attach and detach add and remove the same WebView in the shared registry, so its membership
   * tracks whether the banner is attached.
   */
  private HtmlBanner(final WebView webView, String url) {
    binding = new Binding(webView, url) {

      public void onDetach() {
        WebViewRegistry.get().remove(webView);
      }

      public void onAttach() {
        WebViewRegistry.get().add(webView);
      }
    };
  }

  static HtmlBanner create(final Context context, final AdSlot request, AppFetcher.Result response) {
    WebView webView = WebViews.create(context);
    // No WebView could be made, so no banner exists and the caller receives null.
    if (webView == null) {
      return null;
    }
    WebViews.configure(webView);
    webView.loadData(response.getHtml(), "text/html", "UTF-8");
    webView.addJavascriptInterface(
        new JsInterface(AppUtil.getActivity(context), false,
            new JsInterface.Listener() {

              private boolean closed;

              public void onClick() {
                finish();
              }

              public void close() {
                Logger.error("HTML banner tried to call close()");
              }

              // Shows an interstitial for the same ad id and analytics string, then counts the tap
              // as the banner's click.
              public void onShowInterstitial() {
                AdOptions adOptions = new AdOptions();
                adOptions.setAdId(request.getAdId());
                adOptions.setAnalyticsString(request.getAnalyticsString());
                Interstitials.Request adRequest = new Interstitials.Request(new AdOptionsConfig(adOptions), AdType.BANNER);
                Interstitials.show(AppUtil.getActivity(context), adRequest);
                finish();
              }

              // Notifies the request only once.
              private void finish() {
                // Clicks and interstitial requests both come through here, so however often the
                // page calls them, the slot sees one click.
                if (!closed) {
                  closed = true;
                  request.onClick();
                }
              }
            }, request.getAdId()), "appbrain");
    RequestParams.Builder fetchParams = new RequestParams.Builder();
    // Without an ad id, neither the id nor the analytics parameter is added to the URL.
    if (request.getAdId() != null) {
      fetchParams.setAdId(request.getAdId().getIndex());
      fetchParams.setAnalytics(Interstitials.toAnalyticsParam(request.getAnalyticsString()));
    }
    String url = response.getBaseUrl() + fetchParams.toString() + "&html=1";
    return new HtmlBanner(webView, url);
  }

  @Override
  public Binding getBinding(int width, int height) {
    // A zero width or height yields no binding.
    if (width == 0 || height == 0) {
      return null;
    }
    return binding;
  }
}
