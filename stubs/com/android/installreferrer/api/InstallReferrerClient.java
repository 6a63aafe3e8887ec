/*
 * Stand-in for the install-referrer client: with no store to ask, it answers with the referrer
 * set by setStoreReferrer, or SERVICE_UNAVAILABLE while none is set.
 */
package com.android.installreferrer.api;

import android.content.Context;

public final class InstallReferrerClient {
  public static final class InstallReferrerResponse {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final int DEVELOPER_ERROR = 3;
  }

  public static final class Builder {
    public InstallReferrerClient build() {
      return new InstallReferrerClient();
    }
  }

  private static volatile ReferrerDetails storeReferrer;
  private ReferrerDetails details;

  public static void setStoreReferrer(ReferrerDetails referrer) {
    storeReferrer = referrer;
  }

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public void startConnection(InstallReferrerStateListener listener) {
    details = storeReferrer;
    listener.onInstallReferrerSetupFinished(details == null
        ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK);
  }

  public ReferrerDetails getInstallReferrer() {
    return details;
  }

  public void endConnection() {
    details = null;
  }
}
