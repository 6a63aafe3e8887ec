/* Stand-in for the ad library's banner binding: a banner view, its URL and its attach hooks. */
package com.appbrain.core;

import android.view.View;

abstract class Binding {
  final View view;
  final String url;

  Binding(View view, String url) {
    this.view = view;
    this.url = url;
  }

  public abstract void onAttach();

  public abstract void onDetach();
}
