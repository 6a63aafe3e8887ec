package com.appbrain.core;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.appbrain.model.Ads.AdType;

final class AdListCreator$2 extends AdSlot.ViewCreator {
  final AdListCreator creator;

  AdListCreator$2(AdListCreator creator, AdType type) {
    super(type);
    this.creator = creator;
  }

  @Override
  public View createView(Context context, AdListData.Entry data) {
    final AdListData.Entry uiData = data;
    return creator.createItemView(context, uiData.item, new OnClickListener() {
      public void onClick(View view) {
        // The creator-wide callback is optional and runs before the item's own click listener.
        if (creator.clickCallback != null) {
          creator.clickCallback.run();
        }
        uiData.item.clickListener.onClick(view);
      }
    });
  }
}
