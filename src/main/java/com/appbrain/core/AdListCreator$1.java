package com.appbrain.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.appbrain.AdListAdapter;

final class AdListCreator$1 implements AdListAdapter.AdLayoutCreator {
  private int layoutResId;
  private Context context;

  AdListCreator$1(Context context, int layoutResId) {
    this.context = context;
    this.layoutResId = layoutResId;
  }

  @Override
  public View createLayout() {
    // With a null root, the inflated layout's own root layout params are dropped.
    return LayoutInflater.from(context).inflate(layoutResId, null);
  }
}
