/* Stand-in for the ad library's request parameters: a URL query. */
package com.appbrain.core;

final class RequestParams {
  static final class Builder {
    private final StringBuilder query = new StringBuilder("?");

    void setAdId(int adId) {
      add("adid", String.valueOf(adId));
    }

    void setAnalytics(String analytics) {
      add("analytics", analytics);
    }

    private void add(String key, String value) {
      if (query.length() > 1) {
        query.append('&');
      }
      query.append(key).append('=').append(value);
    }

    @Override
    public String toString() {
      return query.toString();
    }
  }
}
