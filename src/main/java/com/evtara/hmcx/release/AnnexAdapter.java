/*
 * Backs a RecyclerView of attachment files in which position 0 is an "add" tile and every later
 * position shows one entry of the path list passed in, shifted by one. Binding derives a display
 * name, a size in kilobytes and an icon chosen by file extension. Tapping a row's delete icon
 * removes that entry from the shared list, broadcasts its attachment ID when the path contains
 * Constant.BASE_URL, refreshes the count badge and then ignores delete taps for half a second.
 * Clicks on LinearLayout views are handed to the base adapter.
 */
package com.evtara.hmcx.release;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.base.RecyclerBaseAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class AnnexAdapter extends RecyclerBaseAdapter {
    static final int TYPE_ADD = 1;//"加号"ItemView的类型
    private static final int TYPE_FILE = 2;//附件的类型
    private final List<String> mList;//附件地址的列表
    private final LayoutInflater inflater;//LayoutInflater对象
    /**
     * Stays null until notifyDataSetChanged(TextView) is called; deletions update it only when it
     * has been set.
     */
    private TextView badge;//显示附件数量的TextView

    AnnexAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        mList = list;
    }


    /**
     * 当外界数据源改变的时候刷新Adapter
     *
     * @param view 显示数量的TextView
     */
    public void notifyDataSetChanged(TextView view) {
        // Kept so that later deletions in onClick can rewrite the count.
        badge = view;//获取"附件"TextView
        view.setText(String.format(Locale.getDefault(), "%d", mList.size()));
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_release_annex, parent, false);//填充文件的布局文件
        return new MyViewHolder(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;//获取ViewHolder对象
        int type = getItemViewType(position);//获取附件的类型

        if (type == TYPE_ADD) {//添加附件的控件
            myHolder.iv_delete.setVisibility(View.GONE);
            myHolder.sdv_picture.setImageResource(R.drawable.add);
            return;
        }

        //附件列表
        myHolder.iv_delete.setVisibility(View.VISIBLE);
        String path = (String) getItem(position);
        File file = new File(path);//实例化附件
        // Server paths take the text after the last "fileName=", so "...&fileName=a.pdf" gives
        // "a.pdf"; local paths use the file's own name.
        String fileName = path.contains(Constant.BASE_URL) ? path.split("fileName=")[path.split("fileName=").length - 1] : file.getName();//获取File对象的文件名
        myHolder.tv_fileName.setText(fileName);
        // Bytes divided by 1024; with pattern ".00", 1536 bytes shows "1.50K" and anything under 1
        // K drops the leading zero, as in ".50K".
        float fileSize = (float) file.length() / 1024;
        DecimalFormat df = new DecimalFormat(".00");
        myHolder.tv_fileSize.setText(String.format("%sK", df.format(fileSize)));
        // With no dot, lastIndexOf gives -1, so the whole name is used and falls to the default
        // case.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);//获取文件类型
        // Stays 0 for any extension not listed below.
        int id = 0;
        switch (extension) {
            case "xlsx":
            case "xls":
                id = R.drawable.icon_file_excel;
                break;
            case "docx":
            case "doc":
                id = R.drawable.icon_file_word;
                break;
            case "pdf":
                id = R.drawable.icon_file_pdf;
                break;
            default:
                break;
        }
        myHolder.sdv_picture.setImageResource(id);
        // Stores the holder under key -1 so onClick can find the row's current position from the
        // tapped icon.
        myHolder.iv_delete.setTag(-1, myHolder);
        myHolder.iv_delete.setOnClickListener(this);
    }

    @Override
    public Object getItem(int position) {
        // Subtracts one because the add tile sits at position 0; valid only for file rows.
        return mList.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the add tile.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD : TYPE_FILE;
    }

    /**
     * Cleared on a delete tap and set back by a background thread 500 ms later, so taps in between
     * do nothing.
     */
    private boolean clickEnabled = true;

    @Override
    public void onClick(View view) {
        if (view instanceof LinearLayout) {
            super.onClick(view);
            return;
        }
        if (clickEnabled) {
            clickEnabled = false;
            MyViewHolder holder = (MyViewHolder) view.getTag(-1);//获取附件ViewHolder
            String path = (String) getItem(holder.getAdapterPosition());
            if (path.contains(Constant.BASE_URL)) {
                // Takes the text between "attachmentID=" and "&fileName", e.g.
                // "...attachmentID=42&fileName=a.doc" gives "42".
                String attachmentID = path.substring(path.indexOf("attachmentID=") + "attachmentID=".length(), path.indexOf("&fileName"));
                Intent intent = new Intent("com.evtara.hmcx.delect");
                intent.putExtra("TAG", "FILE");
                intent.putExtra("ID", attachmentID);
                inflater.getContext().sendBroadcast(intent);
            }
            // Removes the first list entry equal to this path.
            mList.remove(path);
            if (badge != null) {
                badge.setText(String.format(Locale.getDefault(), "%d", mList.size()));
            }
            // Still the old position here, because the removal has not yet been reported to the
            // RecyclerView.
            notifyItemRemoved(holder.getAdapterPosition());//刷新UI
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

    /**
     * Holds the row's icon, delete button, name and size views, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView sdv_picture;
        private final ImageView iv_delete;
        private final TextView tv_fileName;//附件名字
        private final TextView tv_fileSize;//附件大小

        MyViewHolder(View itemView) {
            super(itemView);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            sdv_picture = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture);
            tv_fileName = (TextView) itemView.findViewById(R.id.tv_fileName);
            tv_fileSize = (TextView) itemView.findViewById(R.id.tv_fileSize);
        }
    }
}
