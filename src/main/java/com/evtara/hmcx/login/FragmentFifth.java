/*
 * Builds the guide page that ends the guide. It inflates the page and, on seven-size hosts,
 * adjusts both the button and the image through Screen7Util. It then wires the button to open
 * MainActivity, so this is the one page in StartActivity's list that leads out of the guide.
 */
package com.evtara.hmcx.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.main.MainActivity;

public class FragmentFifth extends Fragment {

    private ImageButton imageButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_five, null);
        imageButton = view.findViewById(R.id.image_bt);
        ImageView mImageview = view.findViewById(R.id.iv_five);
        // The host must be a BaseActivity, because any other host makes this cast throw a
        // ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity.isSevenSize()) {
            Screen7Util.setViewMargin(getActivity(),imageButton,0,0,0,35);
            Screen7Util.setViewMargin(getActivity(),mImageview,0,80,0,0);
        }
        // Each tap starts a new MainActivity whose extras Bundle holds isInit set to true.
        // finish() is never called here, so the guide activity stays beneath MainActivity.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInit", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }
}
