/* Stand-in for the ad library's ad list data: its items and entries. */
package com.appbrain.core;

import android.view.View.OnClickListener;

final class AdListData {
  static final class Item {
    final String title;
    final String description;
    final String iconUrl;
    final OnClickListener clickListener;

    Item(String title, String description, String iconUrl, OnClickListener clickListener) {
      this.title = title;
      this.description = description;
      this.iconUrl = iconUrl;
      this.clickListener = clickListener;
    }
  }

  static final class Entry {
    final Item item;

    Entry(Item item) {
      this.item = item;
    }
  }
}
