/*
 * Pairs one instance's JSON configuration with its ProviderInstance. The bidding flag and
 * per-session limit are read once at construction. Provider name, bid id and server data are read
 * from the provider instance on each call.
 */
package com.ironsource.mediationsdk.placements;

import org.json.JSONObject;

public class InstanceConfig {

    private JSONObject config;
    private boolean bidding;
    private int maxAdsPerSession;
    private ProviderInstance instance;

    public InstanceConfig(final ProviderInstance providerInstance, final JSONObject instanceConfig) {
        instance = providerInstance;
        config = instanceConfig;
        // optInt yields 0 for a missing or non-numeric key, so only an explicit instanceType of 2
        // marks bidding; a null config throws here.
        bidding = config.optInt("instanceType") == 2;
        // A missing or non-numeric maxAdsPerSession falls back to 99.
        maxAdsPerSession = config.optInt("maxAdsPerSession", 99);
    }

    public final JSONObject getConfig() {
        return config;
    }

    public final boolean isBidding() {
        return bidding;
    }

    public final int getMaxAdsPerSession() {
        return maxAdsPerSession;
    }

    public final String getProviderName() {
        return instance.getProviderName();
    }

    public final String getBidId() {
        return instance.getBidId();
    }

    public final String getServerData() {
        return instance.getServerData();
    }
}
