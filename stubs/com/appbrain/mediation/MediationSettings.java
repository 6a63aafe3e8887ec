/* Stand-in for the ad library's mediation settings: mediation is on unless turned off. */
package com.appbrain.mediation;

import com.appbrain.AdId;

public final class MediationSettings {
  private static final MediationSettings instance = new MediationSettings();
  private volatile boolean enabled = true;

  public static MediationSettings get() {
    return instance;
  }

  public boolean isMediationEnabled(AdId adId) {
    return enabled;
  }

  public void setMediationEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
