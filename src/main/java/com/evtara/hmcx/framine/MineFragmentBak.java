/*
 * Shows a preference list from preferences_mine with a separate header layout above it. The header
 * is inflated with the list's container for layout parameters but not attached, then inserted at
 * index 0 so it comes first. The cast requires the superclass view to be a LinearLayout.
 */
package com.evtara.hmcx.framine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtara.hmcx.R;

public class MineFragmentBak extends PreferenceFragmentCompat {

    public static Fragment newInstance() {
        return new MineFragmentBak();
    }

    @Override
    public void onCreatePreferences( Bundle savedInstanceState, String rootKey ) {
        addPreferencesFromResource( R.xml.preferences_mine );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        LinearLayout view = ( LinearLayout ) super.onCreateView( inflater, container, savedInstanceState );
        View fragmentView = inflater.inflate( R.layout.fragment_mine_bak, view, false );
        view.addView( fragmentView, 0 );
        return view;
    }
}
