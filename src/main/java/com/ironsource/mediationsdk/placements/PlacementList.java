package com.ironsource.mediationsdk.placements;

import com.ironsource.sdk.data.config.SdkConfig;

import java.util.ArrayList;

public final class PlacementList {
    private PlacementEntry defaultPlacement;
    private ArrayList<PlacementEntry> placements;
    private SdkConfig config;

    /**
     * Instantiates a new Placement list.
     *
     * @param config config
     */
    public PlacementList(final SdkConfig config) {
        this.config = config;
        placements = new ArrayList<>();
    }

    /**
     * Add placement.
     *
     * @param entry the entry
     */
    public final void addPlacement(final PlacementEntry entry) {
        // Null entries are ignored and change neither the list nor the default.
        if (entry != null) {
            placements.add(entry);
            if (defaultPlacement == null) {
                // set first placement as default regardless of its priority
                defaultPlacement = entry;
            } else if (entry.getPriority() == 0) {
                defaultPlacement = entry;
            }
        }
    }

    /**
     * Gets config.
     *
     * @return the config
     */
    public final SdkConfig getConfig() {
        return config;
    }
}
