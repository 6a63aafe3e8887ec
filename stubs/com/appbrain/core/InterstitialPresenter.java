/*
 * Stand-in for the ad library's interstitial presenter: shows the ad as a dialog, reports it
 * presented, and dismissed when the dialog closes.
 */
package com.appbrain.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.appbrain.InterstitialListener;
import com.appbrain.mediation.MediatedInterstitial;
import com.appbrain.protocol.ads.InterstitialStyle;

final class InterstitialPresenter {
  static void show(Activity activity, boolean hasRequestInfo, InterstitialRequest request,
      final InterstitialListener listener, MediatedInterstitial ad, double jsTimeoutChance,
      InterstitialStyle style) {
    new AlertDialog.Builder(activity)
        .setMessage("Advertisement")
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            listener.onDismissed(false);
          }
        })
        .show();
    listener.onPresented();
  }
}
