package com.ironsource.mediationsdk.placements;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Holds the auction id and url and three lists of tracking URLs. The lists start empty and are
 * never null.
 */
public final class AuctionTracking {

    private ArrayList<String> impressionUrls = new ArrayList<>();
    private ArrayList<String> clickUrls = new ArrayList<>();
    private ArrayList<String> viewUrls = new ArrayList<>();
    private String auctionId;
    private String auctionUrl;
    private String trackingUrl;
    private String trackingPayload;

    /**
     * Gets impression urls.
     *
     * @return the impression urls
     */
    public final ArrayList<String> getImpressionUrls() {
        // The live list is returned, not a copy, so changes made by callers affect this object.
        // The same holds for the click and view lists.
        return impressionUrls;
    }

    /**
     * Gets click urls.
     *
     * @return the click urls
     */
    public final ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    /**
     * Gets view urls.
     *
     * @return the view urls
     */
    public final ArrayList<String> getViewUrls() {
        return viewUrls;
    }

    /**
     * Add impression url.
     *
     * @param url the url
     */
    public final void addImpressionUrl(final String url) {
        // Null and empty strings are skipped. Duplicates are kept, in the order they were added.
        if (!TextUtils.isEmpty(url)) {
            impressionUrls.add(url);
        }
    }

    /**
     * Add click url.
     *
     * @param url the url
     */
    public final void addClickUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            clickUrls.add(url);
        }
    }

    /**
     * Add view url.
     *
     * @param url the url
     */
    public final void addViewUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            viewUrls.add(url);
        }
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
        // Stored as given, with no check for null or empty; the same holds for the other string
        // setters.
        this.auctionId = auctionId;
    }

    /**
     * Gets auction url.
     *
     * @return the auction url
     */
    public final String getAuctionUrl() {
        return auctionUrl;
    }

    /**
     * Sets auction url.
     *
     * @param auctionUrl the auction url
     */
    public final void setAuctionUrl(final String auctionUrl) {
        this.auctionUrl = auctionUrl;
    }

    /**
     * Sets tracking url.
     *
     * @param trackingUrl the tracking url
     */
    public final void setTrackingUrl(final String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    /**
     * Sets tracking payload.
     *
     * @param trackingPayload the tracking payload
     */
    public final void setTrackingPayload(final String trackingPayload) {
        this.trackingPayload = trackingPayload;
    }
}
