/*
 * Builds the views of ad list items: a layout creator inflates layoutResId, createItemView puts
 * the item's title and description into text1 and text2, and the view creator attaches a click
 * listener that runs the optional clickCallback before the item's own listener. createView wraps a
 * bare item in an entry and routes it through the view creator.
 */
package com.appbrain.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.appbrain.AdListAdapter;
import com.appbrain.model.Ads.AdType;

/**
 * Creates the views of ad list items from a layout holding android.R.id.text1 (title) and
 * android.R.id.text2 (description).
 */
final class AdListCreator {
  /** Optional, may be null. */
  final Runnable clickCallback;
  private final AdListAdapter.AdLayoutCreator layoutCreator;
  private final AdSlot.ViewCreator viewCreator;

  AdListCreator(final Context context, final int layoutResId, AdType type,
      Runnable clickCallback) {
    this.clickCallback = clickCallback;
    layoutCreator = new AdListAdapter.AdLayoutCreator() {
      @Override
      public View createLayout() {
        // A null root gives each call a fresh, detached view.
        return LayoutInflater.from(context).inflate(layoutResId, null);
      }
    };
    viewCreator = new AdSlot.ViewCreator(type) {
      @Override
      public View createView(Context context, AdListData.Entry data) {
        return createItemView(context, data.item, new OnClickListener() {
          public void onClick(View view) {
            // The null check is needed because clickCallback is optional; it runs before the
            // item's listener.
            if (clickCallback != null) {
              clickCallback.run();
            }
            data.item.clickListener.onClick(view);
          }
        });
      }
    };
  }

  View createView(Context context, AdListData.Item item) {
    return viewCreator.createView(context, new AdListData.Entry(item));
  }

  View createItemView(Context context, AdListData.Item item, OnClickListener clickListener) {
    View view = layoutCreator.createLayout();
    ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
    ((TextView) view.findViewById(android.R.id.text2)).setText(item.description);
    // Replaces any click listener the inflated layout already had.
    view.setOnClickListener(clickListener);
    return view;
  }
}
