/*
 * Stand-in for the ad library's mediated banner: its ad view is reported ready on the main thread,
 * a click on it is reported, and it asks for a reload every REFRESH_MS while resumed.
 */
package com.appbrain.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.appbrain.AdOptions;

public final class MediatedBanner {
  public interface Listener {
    void onReload();

    void onViewReady(View adView);

    void onFinished();

    void onClicked();
  }

  static final long REFRESH_MS = 60000;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Listener listener;
  private final TextView view;
  private boolean loaded;
  private final Runnable reload = new Runnable() {
    @Override
    public void run() {
      listener.onReload();
    }
  };

  private MediatedBanner(Context context, Listener listener) {
    this.listener = listener;
    view = new TextView(context);
    view.setText("Advertisement");
    view.setGravity(Gravity.CENTER);
    view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClicked();
      }
    });
    handler.post(new Runnable() {
      @Override
      public void run() {
        loaded = true;
        listener.onViewReady(view);
        handler.postDelayed(reload, REFRESH_MS);
      }
    });
  }

  public static MediatedBanner create(Context context, AdOptions options, Listener listener) {
    return new MediatedBanner(context, listener);
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void pause() {
    handler.removeCallbacks(reload);
  }

  public void resume() {
    if (loaded) {
      handler.removeCallbacks(reload);
      handler.postDelayed(reload, REFRESH_MS);
    }
  }

  public void destroy() {
    handler.removeCallbacksAndMessages(null);
  }
}
