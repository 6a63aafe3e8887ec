package com.ironsource.mediationsdk.placements;

import com.ironsource.mediationsdk.utils.MediationSettings;
import com.ironsource.sdk.data.config.SdkConfig;

import java.util.ArrayList;

/**
 * The items from one auction, with a default item used when none is selected.
 */
public final class Waterfall {
    private int maxItems;
    private int loadTimeout;
    private int reloadInterval;
    private WaterfallItem defaultItem;
    private ArrayList<WaterfallItem> items = new ArrayList<>();
    private SdkConfig auctionResults;
    private String auctionId;
    private String auctionKey;
    private MediationSettings settings;

    //Default
    public Waterfall() {
        auctionResults = new SdkConfig();
    }

    /**
     * Parameter order is load timeout, then max items, then reload interval, which differs from
     * the field order.
     */
    public Waterfall(int loadTimeout, int maxItems, int reloadInterval, final SdkConfig auctionResults, final MediationSettings settings) {
        this.loadTimeout = loadTimeout;
        this.maxItems = maxItems;
        this.reloadInterval = reloadInterval;
        this.auctionResults = auctionResults;
        this.settings = settings;
    }

    /**
     * Gets max item.
     *
     * @return the max value
     */
    public final int getMaxItems() {
        return maxItems;
    }

    /**
     * Add item.
     *
     * @param item the item
     */
    public final void addItem(final WaterfallItem item) {
        // Same default rule as in PlacementList: the first item becomes default, then each later
        // item with priority 0 replaces it. Null items are ignored.
        if (item != null) {
            items.add(item);
            if (defaultItem == null) {
                // set the first item as default
                defaultItem = item;
            } else {
                if (item.getPriority() == 0) {
                    defaultItem = item;
                }
            }
        }
    }

    /**
     * Gets selected item.
     *
     * @return the selected item
     */
    public final WaterfallItem getSelectedItem() {
        // The first selected item in insertion order wins. With none selected, the default item is
        // returned, which is null if no item was ever added.
        for (WaterfallItem item : items) {
            if (item.isSelected()) {
                return item;
            }
        }
        return defaultItem;
    }

    /**
     * Gets load timeout.
     *
     * @return the load timeout
     */
    public final int getLoadTimeout() {
        return loadTimeout;
    }

    /**
     * Gets reload interval.
     *
     * @return the reload interval
     */
    public final int getReloadInterval() {
        return reloadInterval;
    }

    /**
     * Gets auction results.
     *
     * @return the auction results
     */
    public final SdkConfig getAuctionResults() {
        return auctionResults;
    }

    /**
     * Gets auction id.
     *
     * @return the auction id
     */
    public final String getAuctionId() {
        return auctionId;
    }

    /**
     * Sets auction id.
     *
     * @param auctionId the auction id
     */
    public final void setAuctionId(final String auctionId) {
        this.auctionId = auctionId;
    }

    /**
     * Gets auction key.
     *
     * @return the auction key
     */
    public final String getAuctionKey() {
        return auctionKey;
    }

    /**
     * Sets auction key.
     *
     * @param auctionKey the auction key
     */
    public final void setAuctionKey(final String auctionKey) {
        this.auctionKey = auctionKey;
    }

    public final MediationSettings getSettings() { return settings; }
}
