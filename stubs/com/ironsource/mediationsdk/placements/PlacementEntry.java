// Stand-in for the mediation library's placement list entry: what PlacementList reads of it.
package com.ironsource.mediationsdk.placements;

public interface PlacementEntry {
    int getPriority();
}
