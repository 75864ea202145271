/*
 * Gives a presenter its host screen. The Fragment constructor takes the fragment's activity at
 * construction time, which is null if the fragment is not yet attached.
 */
package com.evtara.hmcx.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class BasePresenter {
  protected Activity mActivity;
  protected Fragment mFragment;

  protected BasePresenter(Activity activity) {
    this.mActivity = activity;
  }

  protected BasePresenter(Fragment fragment) {
    this.mFragment = fragment;
    this.mActivity = fragment.getActivity();
  }
}
