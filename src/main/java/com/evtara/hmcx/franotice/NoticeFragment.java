/*
 * Shows a notice list with pull-to-refresh and load-more, both driven through LoadAdapter. Each
 * path starts a new DemoAsyncTask that waits two seconds, builds placeholder strings, and passes
 * them to endRefresh or endLoad. mArrayList is the list given to the adapter, and the task reads
 * its size to decide whether more data exists.
 */
package com.evtara.hmcx.franotice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseFragment;

import java.util.ArrayList;

public class NoticeFragment extends BaseFragment {
    private LoadAdapter<String> mAdapter;
    private ArrayList<String> mArrayList = new ArrayList<>();

    public static Fragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        setHasOptionsMenu( true );

        View view = inflater.inflate( R.layout.fragment_notice, container, false );

        SwipeRefreshLayout swipeRefreshLayout = ( SwipeRefreshLayout ) view.findViewById( R.id.swipe_refresh_layout );
        RecyclerView recyclerView = ( RecyclerView ) view.findViewById( R.id.recycler_view );
        recyclerView.setLayoutManager( new LinearLayoutManager( getActivity() ) );

        mAdapter = new NoticeAdapter( swipeRefreshLayout, recyclerView, mArrayList );
        mAdapter.setOnRefreshListener(() -> refresh() );
        mAdapter.setOnLoadListener( this::load );
        // Example: tapping position 3 inserts "3" before the fourth item and shifts it down;
        // notifyDataSetChanged redraws the whole list.
        mAdapter.setOnItemClickListener(( adapter, list, _view, position ) -> {
            list.add( position, "" + position );
            adapter.notifyDataSetChanged();

        } );
        recyclerView.setAdapter( mAdapter );
        recyclerView.addItemDecoration( new DividerItemDecoration( getActivity(), DividerItemDecoration.VERTICAL ) );

        return view;
    }

    private void refresh() {
        // true marks a refresh and false a load; doInBackground keeps the flag so onPostExecute
        // knows which end method to call.
        new DemoAsyncTask().execute( true );
    }

    private void load() {
        new DemoAsyncTask().execute( false );
    }

    public class DemoAsyncTask extends AsyncTask<Boolean, Void, ArrayList<String>> {
        private boolean mIsRefresh;

        @Override
        protected ArrayList<String> doInBackground( Boolean... booleans ) {
            SystemClock.sleep( 2000 );
            // Set on the worker thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground returns.
            mIsRefresh = booleans[0];
            ArrayList<String> list = new ArrayList<>();
            // While the shared list has fewer than 202 entries, a batch of 100 strings "0" to "99"
            // is returned; from 202 entries onward the batch is empty.
            if ( mArrayList.size() < 202 ) {
                for ( int i = 0; i < 100; i++ ) {
                    list.add( "" + i );
                }
            }

            return list;
        }

        @Override
        protected void onPostExecute( ArrayList<String> arrayList ) {
            if ( mIsRefresh ) {
                mAdapter.endRefresh( arrayList, null );
            } else {
                mAdapter.endLoad( arrayList, null );
            }
        }
    }
}
