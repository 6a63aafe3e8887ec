/*
 * A list adapter whose rows come from an asynchronous app load started in the constructor. Until
 * that load reports back, the item list is null and the adapter shows no rows. The callback then
 * swaps in the new list and tells the view to redraw. Each row is built fresh by the creator from
 * one list item.
 */
package com.appbrain.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.appbrain.AdListAdapter;
import com.appbrain.model.Ads.AdType;
import com.appbrain.util.AppUtil;
import com.appbrain.util.Callback;

import java.util.List;

/**
 * Implementation of the AdListAdapter functionality.
 */
final class AppListAdapter extends BaseAdapter implements AdListAdapter {
  private final Context context;
  /**
   * Null until the first load result arrives, then replaced wholesale by each result, including
   * the one from a retry.
   */
  private List items;
  private final AdListCreator creator;

  @Override
  public ListAdapter getWrappedAdapter() {
    return null;
  }


  AppListAdapter(Context context, AdListCreator creator) {
    this.context = context;
    this.creator = creator;
    AppListLoader.loadApps(AppUtil.getActivity(context), AdType.ADLIST_LISTVIEW, "listview", new Callback() {

      @Override
      public void onResult(Object result) {
        items = (List) result;
        notifyDataSetChanged();
      }
    });
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemPosition(int position) {
    return -1;
  }

  @Override
  public View getView(int position, View v, ViewGroup parent) {
    return creator.createView(context, (AdListData.Item) items.get(position));
  }
}
