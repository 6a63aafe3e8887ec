/* Stand-in for the ad library's public ad list adapter type. */
package com.appbrain;

import android.view.View;
import android.widget.ListAdapter;

public interface AdListAdapter extends ListAdapter {
  ListAdapter getWrappedAdapter();

  int getItemPosition(int position);

  /** Creates the layout of one list item. */
  interface AdLayoutCreator {
    View createLayout();
  }
}
