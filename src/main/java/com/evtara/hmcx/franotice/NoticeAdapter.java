/*
 * Binds plain String items into notice rows on top of LoadAdapter, which also receives the refresh
 * layout and the list view. Each row shows the same string twice, in its title and its text view.
 */
package com.evtara.hmcx.franotice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;

import java.util.List;

class NoticeAdapter extends LoadAdapter<String> {

    NoticeAdapter( SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<String> list ) {
        super( swipeRefreshLayout, recyclerView, list );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( LayoutInflater layoutInflater, ViewGroup parent ) {
        return new DemoViewHolder( layoutInflater.inflate( R.layout.fragment_notice_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position, String item ) {
        DemoViewHolder demoViewHolder = ( DemoViewHolder ) viewHolder;
        demoViewHolder.mTitle.setText( item );
        demoViewHolder.mText.setText( item );
    }

    /**
     * Holds the two TextViews found once per inflated row, so binding sets text without searching
     * the row again.
     */
    private static class DemoViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mText;

        private DemoViewHolder( View itemView ) {
            super( itemView );
            mTitle = ( TextView ) itemView.findViewById( R.id.title );
            mText = ( TextView ) itemView.findViewById( R.id.text );
        }
    }
}
