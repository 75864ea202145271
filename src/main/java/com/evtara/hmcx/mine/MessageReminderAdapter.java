/*
 * Binds message reminder rows for a list driven by LoadAdapter, which is given the refresh layout,
 * recycler view, item list and load flag. onCreateViewHolder inflates one row layout and wraps it
 * in a ViewHolder that looks up its three TextViews once. onBindViewHolder then fills those views
 * from a MessageBean: the read flag picks the label text, background and text colour, and the
 * title and creation time are copied as given.
 */
package com.evtara.hmcx.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;

import java.util.List;

public class MessageReminderAdapter extends LoadAdapter<MessageReminderBean.MessageListBean.MessageBean>{

    /**
     * Holds the row inflated most recently; binding uses only its Context to reach resources, so
     * onCreateViewHolder must have run before the first bind.
     */
    private View view = null;
    protected MessageReminderAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<MessageReminderBean.MessageListBean.MessageBean> list, boolean load) {
        super(swipeRefreshLayout, recyclerView, list, load);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_reminder_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, MessageReminderBean.MessageListBean.MessageBean bean) {
        ViewHolder mViewHolder = (ViewHolder) holder;

        // ISREAD must be non-null, since equals is called on it. Only "0" (unread) and "1" (read)
        // restyle the label; any other value leaves the label as the recycled row last had it.
        if (bean.ISREAD.equals("0")){
            mViewHolder.message_state.setText("未读");
            mViewHolder.message_state.setBackground(view.getContext().getResources().getDrawable(R.drawable.drawable_message_not_read));
            mViewHolder.message_state.setTextColor(view.getContext().getResources().getColor(R.color.main_background_color));
        }else if (bean.ISREAD.equals("1")){
            mViewHolder.message_state.setText("已读");
            mViewHolder.message_state.setBackground(view.getContext().getResources().getDrawable(R.drawable.drawblw_message_has_read));
            mViewHolder.message_state.setTextColor(view.getContext().getResources().getColor(R.color.white));
        }

        mViewHolder.message_title.setText(bean.TITLE);
        mViewHolder.message_date.setText(bean.CEARTETIME);

    }

    /**
     * Caches the row's views so each bind skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView message_state;
        private TextView message_title;
        private TextView message_date;

        private ViewHolder(View itemView) {
            super(itemView);

            message_state = (TextView) itemView.findViewById(R.id.message_state);
            message_title = (TextView) itemView.findViewById(R.id.message_title);
            message_date = (TextView) itemView.findViewById(R.id.message_date);
        }

    }

}
