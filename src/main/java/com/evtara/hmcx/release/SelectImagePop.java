/*
 * A full-screen popup offering a camera option and a photo option, and reporting the choice
 * through SelectListener. The constructor inflates the layout and wires the clicks once. The
 * caller sets a listener and then shows the window. Any click routed to onClick, including one on
 * the backdrop, dismisses the popup, and only the two option views notify the listener.
 */
package com.evtara.hmcx.release;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtara.hmcx.R;

public class SelectImagePop extends PopupWindow implements View.OnClickListener {

    private SelectListener selectListener;

    SelectImagePop(Context context) {
        super();
        initView(context);
    }

    void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void initView(Context context) {

        View contentView = View.inflate(context, R.layout.pop_select_image, null);
        // Clicking the root view itself reaches onClick with an id that matches neither case, so
        // it only dismisses the popup.
        contentView.setOnClickListener(this);

        this.setContentView(contentView);
        // Semi-transparent black ARGB backdrop drawn behind the options.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);


        contentView.findViewById(R.id.tv_camera).setOnClickListener(this);//拍照
        contentView.findViewById(R.id.tv_photo).setOnClickListener(this);//相册
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_camera:
                // 点击拍照
                if (selectListener != null) {
                    selectListener.onSelectCamera();
                }
                break;
            case R.id.tv_photo:
                // 点击相册
                if (selectListener != null) {
                    selectListener.onSelectPhoto();
                }
                break;
        }
        // Reached after either option or a backdrop click, so the window closes whether or not a
        // listener was set.
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Implemented by the popup's owner; a single click calls at most one of these methods.
     */
    interface SelectListener {
        void onSelectCamera();

        void onSelectPhoto();
    }
}
