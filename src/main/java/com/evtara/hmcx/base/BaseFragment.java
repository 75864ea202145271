/*
 * Turns visibility into paired onVisible and onInvisible callbacks by combining the user-visible
 * hint with onStart and onStop. The isVisible flag makes the two calls alternate, so neither fires
 * twice in a row. Subclasses override the two hooks. The class also offers a title setter and a
 * repeating toast.
 */
package com.evtara.hmcx.base;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 简述：Fragment的基类
 *
 */

public class BaseFragment extends Fragment {
  private boolean isVisible;

  @Override
  public void onStart() {
    super.onStart();
    // Covers a fragment whose hint was already true before it started.
    if (!isVisible && getUserVisibleHint()) {
      isVisible = true;
      onVisible();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && !isVisible) {
      isVisible = true;
      onVisible();
    } else if (!isVisibleToUser && isVisible) {
      isVisible = false;
      onInvisible();
    }
  }

  /**
   * Fragment显示
   */

  public void onVisible() {
    Log.i("Activity", this.getClass().getName() + ".onVisible()");
  }

  public void onInvisible() {
  }

  @Override
  public void onStop() {
    // Stopping counts as hidden, so the next onStart can fire onVisible again.
    if (isVisible) {
      isVisible = false;
      onInvisible();
    }
    super.onStop();
  }

  protected void setTitleName(TextView textView, String titleName) {
    textView.setText(titleName);
  }

  /**
   * Shows the toast again every 3000 ms until duration ms have passed, then cancels the toast and
   * the repeating timer.
   */
  private void showMyToast(final Toast toast, final int duration) {
    final Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        toast.show();
      }
    };

    timer.schedule(timerTask, 0, 3000);
    Timer timer2 = new Timer();
    timer2.schedule(new TimerTask() {
      @Override
      public void run() {
        toast.cancel();
        timer.cancel();
      }
    }, duration);
  }

  protected void showMyToast(String text, int duration) {
    showMyToast(Toast.makeText(getActivity(), text, Toast.LENGTH_LONG), duration);
  }
}
