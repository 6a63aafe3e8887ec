/*
 * Keeps one process-wide list of ProviderInstance objects that is searched by provider name with a
 * linear scan. getOrCreateInstance registers any name it does not find. mergeSettings combines
 * each bidding instance's response, request and config params with those of the instance
 * registered under its instance name.
 */
package com.ironsource.mediationsdk.placements;

import android.text.TextUtils;

import com.ironsource.mediationsdk.utils.SettingsMerger;

import java.util.ArrayList;

public final class InstanceRegistry {

    private ArrayList<ProviderInstance> instances = new ArrayList<>();

    private static InstanceRegistry instance; // singleton

    public static synchronized InstanceRegistry getInstance() {
        if (instance == null) {
            instance = new InstanceRegistry();
        }
        return instance;
    }

    private InstanceRegistry() {
    }

    /**
     * Add instance.
     *
     * @param instance the instance
     */
    public final void addInstance(final ProviderInstance instance) {
        // Names are not checked for duplicates, and lookups return the first match, so a later
        // entry with an existing name is never found.
        instances.add(instance);
    }

    /**
     * Gets instance.
     *
     * @param providerName the provider name
     * @return the instance
     */
    public final ProviderInstance getOrCreateInstance(final String providerName) {
        for (ProviderInstance instance: instances) {
            if (instance.getProviderName().equals(providerName)) {
                return instance;
            }
        }
        // A miss registers the new instance, so a later call with the same name returns this same
        // object.
        final ProviderInstance providerInstance = new ProviderInstance(providerName);
        addInstance(providerInstance);
        return providerInstance;
    }

    public final boolean hasInstance(final String providerName) {
        for (ProviderInstance instance: instances) {
            if (instance.getProviderName().equals(providerName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merge settings.
     */
    public final void mergeSettings() {
        // Iterates over a copy because getOrCreateInstance may append to instances inside the
        // loop.
        for (ProviderInstance instance: new ArrayList<>(instances)) {
            if (instance.isBidding() && !TextUtils.isEmpty(instance.getInstanceName())) {
                // With no instance of that name, an empty one is created and registered and serves
                // as the merge base.
                final ProviderInstance base = getOrCreateInstance(instance.getInstanceName());

                instance.setResponseParams(SettingsMerger.merge(instance.getResponseParams(), base.getResponseParams()));
                instance.setRequestParams(SettingsMerger.merge(instance.getRequestParams(), base.getRequestParams()));
                instance.setConfigParams(SettingsMerger.merge(instance.getConfigParams(), base.getConfigParams()));
            }
        }
    }
}
