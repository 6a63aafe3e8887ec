package com.ironsource.mediationsdk.listeners;

import com.ironsource.mediationsdk.DemandOnlySmash;
import com.ironsource.sdk.error.SdkError;

/**
 * Per-instance callbacks from a DemandOnlySmash. It has the same paired load callbacks, with and
 * without a duration, as the interstitial and rewarded video instance listeners. It also adds show
 * failure and show start, and it has both click and reward. Failures pass the error before the
 * smash.
 */
public interface DemandOnlyInstanceListener {

    // Smash callbacks

//Load success callbacks

    /**
     * On a DemandOnly ad got successfully loaded
     *
     * @param smash The corresponding DO smash
     */
    void onDemandOnlyInstanceLoaded(DemandOnlySmash smash);

    /**
     * On a DemandOnly ad got successfully loaded with its load duration
     *
     * @param smash The corresponding DO smash
     * @param duration The load's duration
     */
    void onDemandOnlyInstanceLoadedWithDuration(DemandOnlySmash smash, long duration);

//Load fail callbacks

    /**
     * On a DemandOnly ad failed loading
     *
     * @param error The error
     * @param smash The corresponding DO smash
     */
    void onDemandOnlyInstanceLoadFailed(SdkError error, DemandOnlySmash smash);

    /**
     * On a DemandOnly ad failed loading with duration
     *
     * @param error The error
     * @param smash The corresponding DO smash
     * @param duration The load's duration
     */
    void onDemandOnlyInstanceLoadFailedWithDuration(SdkError error, DemandOnlySmash smash, long duration);

//Callbacks related to DemandOnly ad showing
    /**
     * On a DemandOnly ad failed showing
     * @param error The error
     * @param smash The corresponding DO smash
     */
    void onDemandOnlyInstanceShowFailed(SdkError error, DemandOnlySmash smash);
    /**
     * On a DemandOnly ad opened
     *
     * @param smash The corresponding DO smash
     */
    void onDemandOnlyInstanceOpened(DemandOnlySmash smash);

    /**
     * On a DemandOnly ad closed
     *
     * @param smash The corresponding DO smash
     */
    void onDemandOnlyInstanceClosed(DemandOnlySmash smash);

    /**
     * On a DemandOnly ad clicked
     *
     * @param smash The corresponding DO smash
     */
    void onDemandOnlyInstanceClicked(DemandOnlySmash smash);

    /**
     * On a DemandOnly ad rewarded
     *
     * @param smash The corresponding DO smash
     */
    void onDemandOnlyInstanceRewarded(DemandOnlySmash smash);

    /**
     * On a DemandOnly ad show started
     *
     * @param smash The corresponding DO smash
     */
    void onDemandOnlyInstanceShowStarted(DemandOnlySmash smash);
}
