/*
 * Subclass of Placement that adds no state or behaviour and passes every constructor argument
 * through unchanged.
 */
package com.ironsource.mediationsdk.placements;

public final class DefaultPlacement extends Placement {
    // the default placement
    public DefaultPlacement(final int placementId, final String placementName, final boolean defaultFlag, final CappingConfig capping) {
        super(placementId, placementName, defaultFlag, capping);
    }
}
