/*
 * Supplies string items to a Spinner. The closed view and the drop-down rows each use their own
 * layout, and the drop-down hides part of the first row.
 */
package com.evtara.hmcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evtara.hmcx.R;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, String[] spinnerItems) {
        super(context, R.layout.spinner_item, android.R.id.text1, spinnerItems);
        setDropDownViewResource(R.layout.spinner_dropdown_item);
    }

    public SpinnerAdapter(Context context, List<String> spinnerItems) {
        super(context, R.layout.spinner_item, android.R.id.text1, spinnerItems);
        setDropDownViewResource(R.layout.spinner_dropdown_item);
    }

    /**
     * Unlike the other two constructors, this one uses the platform simple_spinner_item layout for
     * the closed view and keeps only the app's drop-down layout.
     */
    public SpinnerAdapter(List<String> list, Context context) {
        super(context, android.R.layout.simple_spinner_item, android.R.id.text1, list);
        setDropDownViewResource(R.layout.spinner_dropdown_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = super.getDropDownView(position, convertView, parent);

        // The cast requires the drop-down layout's root to be a ViewGroup with at least one child.
        ViewGroup vg = (ViewGroup) v;

        // Row 0 gets its first child hidden and every other row gets it shown. The else branch
        // matters because drop-down views are recycled, so a view hidden at position 0 can come
        // back at position 3.
        if(position==0){

            vg.getChildAt(0).setVisibility(View.GONE);

        }else {
            vg.getChildAt(0).setVisibility(View.VISIBLE);
        }

        return v;
    }



}
