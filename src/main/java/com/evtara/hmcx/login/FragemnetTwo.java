/*
 * Builds the second guide page by inflating its layout; when the host reports the seven-size
 * screen, it passes the page image to Screen7Util with the values 0, 80, 0, 0.
 */
package com.evtara.hmcx.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

public class FragemnetTwo extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, null);
        ImageView mImageview = view.findViewById(R.id.iv_two);
        // The host must be a BaseActivity, because any other host makes this cast throw a
        // ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity.isSevenSize()) {
            Screen7Util.setViewMargin(getActivity(),mImageview,0,80,0,0);
        }
        return view;
    }
}
