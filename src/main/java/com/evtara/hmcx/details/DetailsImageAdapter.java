/*
 * Shows a detail result's image list as a row of thumbnails. Each thumbnail is loaded from the
 * image download endpoint through FrescoUtils.loadCompress, which is passed 100 and 100. Item
 * clicks are handled by the RecyclerBaseAdapter base, and ColumnDetailsActivity registers itself
 * as the listener.
 */
package com.evtara.hmcx.details;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.base.RecyclerBaseAdapter;
import com.evtara.hmcx.release.FrescoUtils;

import java.util.List;

/**
 * 图片的
 */
public class DetailsImageAdapter extends RecyclerBaseAdapter {

    /**
     * Holds the caller's list by reference, so it must not be null: getItemCount calls size() on
     * it.
     */
    private final List<ColumnDetailBean.ResultBean.ImageListBean> data;
    private final LayoutInflater inflater;

    public List<ColumnDetailBean.ResultBean.ImageListBean> getData() {
        return data;
    }

    /**
     * Package-private, so it is only constructed from within this package, as
     * ColumnDetailsActivity does.
     */
    DetailsImageAdapter(Context context, List<ColumnDetailBean.ResultBean.ImageListBean> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public void onBindHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        String imageID = data.get(position).getIMAGEID();
        // Uses the same download URL format as the activity's uris list, so position i here
        // matches entry i there.
        FrescoUtils.loadCompress(Uri.parse(Constant.BASE_URL+"cms/pagemanage/imageFileServer/downloadImage.do?attachmentID="+imageID),holder.sdv_picture,100,100);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.adapter_details_picture,parent,false));
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, which is also the range of positions passed to
        // onItemClick.
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView sdv_picture;

        MyViewHolder(View itemView) {
            super(itemView);
            sdv_picture = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture);
        }
    }
}
