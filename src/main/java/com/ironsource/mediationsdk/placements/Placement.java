/*
 * Holds a placement's id, name, default flag and capping config. All four are set once in the
 * constructor and read only through getters.
 */
package com.ironsource.mediationsdk.placements;

public class Placement {
    private int placementId;
    private String placementName;
    private boolean defaultFlag;
    private CappingConfig capping;

    public Placement(final int id, final String name, final boolean defFlag, final CappingConfig cappingConfig) {
        placementId = id;
        placementName = name;
        defaultFlag = defFlag;
        capping = cappingConfig;
    }

    public final int getPlacementId() {
        return placementId;
    }

    public final String getPlacementName() {
        return placementName;
    }

    public final boolean isDefault() {
        return defaultFlag;
    }

    /**
     * Only the name is printed, so placements that share a name but differ in id look the same in
     * logs.
     */
    @Override
    public String toString() {
        return "placement name: " + placementName;
    }

    public final CappingConfig getCapping() {
        return capping;
    }
}
