/*
 * Shows picture paths in a RecyclerView with the "add" tile last: the position equal to
 * data.size() is the add tile, and each earlier position maps straight to the same list index.
 * Paths containing Constant.BASE_URL load as URIs, others as local files, each reduced to 100×100
 * through FrescoUtils. Delete icons show only when isShowDelete is true; tapping one broadcasts
 * the attachment ID for server entries, removes the entry from the caller's list, refreshes the
 * rows and blocks further delete taps for 500 ms. Clicks on RelativeLayout views go to the base
 * adapter.
 */
package com.evtara.hmcx.release;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.base.RecyclerBaseAdapter;

import java.io.File;
import java.util.List;

/**
 * 图片展示
 */

public class ImageAdapter extends RecyclerBaseAdapter {
    static final int TYPE_PICTURE = 0;//图片
    static final int TYPE_ADD = 1;//加号
    private final List<String> data;
    private final LayoutInflater inflater;
    private final boolean isShowDelete;

    ImageAdapter(Context context, List<String> data, boolean isShowDelete) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.isShowDelete = isShowDelete;
    }

    @Override
    public Object getItem(int position) {
        // No offset here, since the add tile comes after every picture.
        return data.get(position);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ADD) {
            PictureViewHolder myHolder = (PictureViewHolder) holder;
            myHolder.sdv_picture.setImageResource(R.drawable.content_icon_addpicture_default);
            myHolder.iv_delete.setVisibility(View.GONE);
            return;
        }
        Uri uri;
        if (data.get(position).contains(Constant.BASE_URL)) {
            uri = Uri.parse(data.get(position));
        } else {
            uri = Uri.fromFile(new File(data.get(position)));
        }

        PictureViewHolder myHolder = (PictureViewHolder) holder;
        // Asks Fresco to decode at about 100×100 pixels for the thumbnail.
        FrescoUtils.loadCompress(uri, myHolder.sdv_picture, 100, 100);
        // Lets onClick recover this row's current position from the tapped delete icon.
        myHolder.iv_delete.setTag(-1, holder);
        myHolder.iv_delete.setOnClickListener(this);
        // Shown only when the adapter allows deleting.
        myHolder.iv_delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_release_picture, parent, false);
        return new PictureViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // With three pictures, positions 0 to 2 are pictures and position 3 is the add tile.
        if (position == data.size()) {
            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    /**
     * Volatile so the reset written by the background thread is seen on the thread handling
     * clicks.
     */
    private volatile boolean clickEnabled = true;//防止快速点击

    @Override
    public void onClick(View view) {
        if (view instanceof RelativeLayout) {
            super.onClick(view);
            return;
        }
        if (clickEnabled) {
            clickEnabled = false;
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag(-1);
            String path = data.get(holder.getAdapterPosition());
            if (path.contains(Constant.BASE_URL)) {
                // Takes everything after "attachmentID=" to the end of the path, so
                // "...attachmentID=42" gives "42".
                String attachmentID = path.substring(path.indexOf("attachmentID=") + "attachmentID=".length(), path.length());
                Intent intent = new Intent("com.evtara.hmcx.delect");
                intent.putExtra("ID", attachmentID);
                intent.putExtra("TAG", "IMAGE");
                inflater.getContext().sendBroadcast(intent);
            }
            // Removes by index, not by value.
            data.remove(holder.getAdapterPosition());//移除数据
            //更新UI
            notifyItemRemoved(holder.getAdapterPosition());
            // After the removal, getItemCount() - 1 is the add tile's new position, so it is bound
            // again.
            notifyItemChanged(getItemCount() - 1);
            // Re-enables delete taps after 500 ms.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    SystemClock.sleep(500);
                    clickEnabled = true;
                }
            }.start();
        }
    }

    private class PictureViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView sdv_picture;//图片
        private final ImageView iv_delete;//删除图标

        PictureViewHolder(View itemView) {
            super(itemView);
            sdv_picture = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            // Can only make the icon visible; onBindHolder sets the final visibility for each row.
            if (isShowDelete) {
                iv_delete.setVisibility(View.VISIBLE);
            }
        }
    }
}
