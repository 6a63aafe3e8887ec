// Stand-in for the mediation library's waterfall item: what Waterfall reads of it.
package com.ironsource.mediationsdk.placements;

public interface WaterfallItem {
    int getPriority();

    boolean isSelected();
}
