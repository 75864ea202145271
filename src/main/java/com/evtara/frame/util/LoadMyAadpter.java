/*
 * Abstract RecyclerView adapter that combines SwipeRefreshLayout pull-to-refresh with paging when
 * the list is scrolled to its end, over HashMap rows. It keeps a null entry at the end of mList as
 * a footer that shows load progress. A refresh or a page load starts by calling the registered
 * OnRefreshListener or OnLoadListener, and the caller hands the result back through end(). end()
 * filters the model's page rows by the keys of showCols into filteredList. It then either replaces
 * mList, if the refresh spinner is showing, or inserts the rows before the footer. mLoadState
 * gates further loads and picks the footer text, and subclasses create and bind only the data
 * rows.
 */
package com.evtara.frame.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evtara.hmcx.R;
import com.evtara.hmcx.village.VillageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class LoadMyAadpter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Rows shown by the list; a null entry is the load footer, kept last and added only while an
     * OnLoadListener is set.
     */
    protected List<HashMap> mList = new ArrayList<>();
    protected List<HashMap> myList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    /**
     * 0 means ready to load the next page, 1 a load is running, 2 no more data; beginLoad only
     * starts a load when it is 0.
     */
    protected int mLoadState;
    private int mOrientation;
    /**
     * The model's showCols map: each key is matched against a row's SPFROOTID, and each value is a
     * list of maps handed to subclasses as keyList.
     */
    protected HashMap arrayMap;
    private StaggeredGridLayoutManager.LayoutParams mLayoutParams;
    private View mLayoutReload;
    protected TextView mText;
    /**
     * Latest page of rows from the model; its size decides in endLoad whether more pages are
     * expected.
     */
    protected List<HashMap> cacheList = new ArrayList<>();
    /**
     * Rows of the latest page whose SPFROOTID matches a showCols key, rebuilt by getData on every
     * end() call.
     */
    protected List<HashMap> filteredList = new ArrayList<>();
    private TextView mReload;
    /**
     * Footer holder created most recently; binding the footer writes into this one rather than
     * into the holder passed to onBindViewHolder.
     */
    private LoadViewHolder mLoadViewHolder;
    private VillageModel villageModel = null;
    /**
     * Value of the last showCols key visited by getData, passed to every data-row bind.
     */
    protected List<HashMap<String, Object>> keyList = new ArrayList<>();
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isScrolled = false;
    /**
     * Static, so it is shared by all adapter instances; getData sets it to keyList's size.
     */
    protected static int tabsize;

    protected LoadMyAadpter(
            final SwipeRefreshLayout swipeRefreshLayout,
            RecyclerView recyclerView,
            final VillageModel villageModel, boolean needOffset) {

        mSwipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccentLight);
        // Pull gestures and the posted initial call both go through beginRefresh, which invokes
        // mOnRefreshListener directly, so setOnRefreshListener must be called before the posted
        // call runs on the UI thread.
        swipeRefreshLayout.setOnRefreshListener(this::beginRefresh);
        // 开始执行 刷新 动画，此时会通知监听器，执行 onRefresh() 方法
        swipeRefreshLayout.post(this::beginRefresh);
        // 是否需要 限定刷新图标的 下拉距离
        if (needOffset) {
            // 设置刷新图标的大小
            swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
            // 设置开始刷新下拉距离
            swipeRefreshLayout.post(() -> swipeRefreshLayout.setProgressViewEndTarget(false,
                    (swipeRefreshLayout.getHeight() / 2) - 100 // 高度的一半，减去缓冲区的距离
            ));
        }

        // 更改默认的动画效果
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch and read their
        // orientation here before the span lookup is installed.
        if (layoutManager instanceof LinearLayoutManager) {
            mOrientation = ((LinearLayoutManager) layoutManager).getOrientation();
            // 网格布局中，尾部加载项占满整行
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // A data row takes one span and the null footer takes all spans of its
                        // row.
                        return mList.get(position) != null ? 1 : gridLayoutManager.getSpanCount();
                    }
                });
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局中，尾部加载项占满整行
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            mOrientation = staggeredGridLayoutManager.getOrientation();
            // Only set for staggered grids; onCreateViewHolder applies these full-span params to
            // the footer.
            mLayoutParams = (StaggeredGridLayoutManager.LayoutParams) staggeredGridLayoutManager.generateDefaultLayoutParams();
            mLayoutParams.setFullSpan(true);
            Log.i("TAG", mLayoutParams + "StaggeredGridLayoutManager" + "---------");
        }

        // 设置 滚动 监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滚动如果不是 空闲状态，直接略过
                if (newState != RecyclerView.SCROLL_STATE_IDLE || mOnLoadListener == null) {
                    return;
                }
                // 滚动到底部，更新状态，并回调监听器
                if ((mOrientation == LinearLayoutManager.VERTICAL
                        ? !recyclerView.canScrollVertically(View.SCROLL_AXIS_NONE)
                        : !recyclerView.canScrollHorizontally(View.SCROLL_AXIS_NONE))) {
                    beginLoad();
                }
                Log.i("tag", "加载----" + mLoadState);
                isScrolled = true;
            }
        });

        // The empty and error views are looked up in the SwipeRefreshLayout's parent and may be
        // absent; endRefresh touches them only when layout_reload was found.
        View parent = ((View) mSwipeRefreshLayout.getParent());
        mLayoutReload = parent.findViewById(R.id.layout_reload);
        mText = (TextView) parent.findViewById(R.id.text);
        mReload = (TextView) parent.findViewById(R.id.reload);
        if (mReload != null) {
            mReload.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a data row and type 1 the null footer; onCreateViewHolder and the grid span
        // lookup rely on the same null test.
        return mList.get(position) != null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 0) {
            return onCreateViewHolder(inflater, viewGroup);
        }
        // 尾部加载项：进度条和文字
        mLoadViewHolder = new LoadViewHolder(inflater.inflate(R.layout.load_item_villlage, viewGroup, false));
        if (mLayoutParams != null) {
            mLoadViewHolder.mLinearLayout.setLayoutParams(mLayoutParams);
        }
        Log.i("TAG", mLayoutParams + "mLayoutParams" + "---------");
        return mLoadViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 数据项交给子类绑定，这里只处理尾部加载项
        final HashMap map = mList.get(position);
        if (map != null) {
            // The tag holds the position that onClick and onLongClick read back; the handlers are
            // attached only when the matching listener is set, so those methods never run for a
            // row without one.
            viewHolder.itemView.setTag(viewHolder.getLayoutPosition());
            viewHolder.itemView.setOnClickListener(mOnItemClickListener == null ? null : this);
            viewHolder.itemView.setOnLongClickListener(mOnItemLongClickListener == null ? null : this);
            onBindViewHolder(viewHolder, position, map, keyList);
            return;
        }
        // 数据集合中的 null 表示加载更多，显示进度条和文字
        mLoadViewHolder.mProgressBar.setVisibility(mLoadState == 1 ? View.VISIBLE : View.GONE);
        Log.i("TAG", mLoadState + "mLoadState" + "---------");
        // The index follows mLoadState: 0 invites the user to pull up, 1 says loading, 2 says
        // there is no more data.
        String[] names = {"上拉加载更多", "正在加载…", "没有更多数据！"};
        String text = names[0];
        if (mLoadState == 1) {
            text = names[1];
        } else if (mLoadState == 2) {
            text = names[2];
        }
        mLoadViewHolder.mTextView.setText(text);
    }

    @Override
    public void onClick(View v) {
        //网络加载出错布局的重新加载按钮
        if (v.getId() == R.id.reload) {
            beginRefresh();
            return;
        }
        // mList is passed as the live list, including any null footer, so the tagged position
        // indexes it directly.
        mOnItemClickListener.onItemClick(this, (List<T>) mList, v, (int) v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the listener's answer, which tells the view whether the long click was consumed.
        return mOnItemLongClickListener.onItemLongClick(this, (List<T>) mList, v, (int) v.getTag());
    }

    // 启用下拉刷新
    public void beginRefresh() {
        //当错误布局显示时，需要将其先隐藏
        if (mLayoutReload != null && mLayoutReload.getVisibility() == View.VISIBLE) {
            mLayoutReload.setVisibility(View.GONE);
        }
        // Re-enables pulling and shows the spinner before calling the listener; end() later reads
        // isRefreshing() to route the result to endRefresh rather than endLoad.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(true);
        mOnRefreshListener.onRefresh();
    }

    // 结束下拉刷新
    public void endRefresh(VillageModel villageModel, String errorMsg) {
        // 用新数据替换列表内容
        mList.clear();
        // On an empty result mList stays empty and no footer is added, so beginLoad's empty-list
        // guard blocks paging until a later refresh returns rows.
        if (filteredList != null && !filteredList.isEmpty()) {
            mList.addAll(filteredList);
            endRefresh();
        }

        // 取消正在刷新
        mSwipeRefreshLayout.setRefreshing(false);
        // Pulling stays enabled after a refresh, so the next pull refreshes again.
        mSwipeRefreshLayout.setEnabled(true);
        notifyDataSetChanged();

        // 检查数据加载情况
        if (mList.isEmpty()) {
            String message;
            if (errorMsg == null) {
                // 加载成功但没有数据
                message = "没有数据！";
                if (mLayoutReload != null) {
                    mText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
                    mText.setText("该专项资金暂未分配");
                    mReload.setVisibility(View.GONE);
                    mLayoutReload.setVisibility(View.VISIBLE);
                }
            } else {
                message = errorMsg.isEmpty() ? "数据加载失败！" : errorMsg;
                if (mLayoutReload != null) {
                    mText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.signal, 0, 0);
                    mText.setText("加载失败，请检查网络！");
                    mReload.setVisibility(View.VISIBLE);
                    mLayoutReload.setVisibility(View.VISIBLE);
                }
            }
            Log.i("log", "endRefresh: " + message);
        }
    }

    // 有加载监听器时在列表尾部添加加载项
    protected void endRefresh() {
        // Without an OnLoadListener no footer is added, so the list never pages.
        if (mOnLoadListener == null) {
            return;
        }
        // The footer goes last; endLoad inserts new rows at mList.size() - 1, right before it.
        mList.add(null);
        mLoadState = 0;
    }

    public void setEmptyMessage(String emptyMessage) {
        if (mText != null) {
            mText.setText(emptyMessage);
        }
    }

    private void beginLoad() {
        // Skips while a refresh runs, while a load runs or paging has ended (state 1 or 2), or
        // when there are no rows yet.
        if (mSwipeRefreshLayout.isRefreshing()
                || mLoadState != 0 || mList.isEmpty()) {
            return;
        }
        mLoadState = 1;
        Log.i("TAG", "beginLoad()");
        // State 1 is set at once so repeated idle events cannot start a second load; after 200 ms
        // the rebind shows the footer's progress bar and loading text, then onLoad asks for the
        // next page.
        mSwipeRefreshLayout.postDelayed(() -> {
            notifyDataSetChanged();
            mOnLoadListener.onLoad();
            Log.i("TAG", "mOnLoadListener.onLoad()");
        }, 200);
    }

    public void endLoad(VillageModel villageModel, String errorMsg) {

        // With no new rows, a null errorMsg means the page was empty, so paging stops at state 2;
        // an error shows a toast and returns to 0 so the next scroll to the end tries again.
        if (filteredList == null || filteredList.isEmpty()) {
            // 加载失败时提示并恢复原状态，否则标记为没有更多数据
            if (errorMsg == null) {
                mLoadState = 2;
            } else {
                String message;
                message = errorMsg.isEmpty() ? "数据加载失败！" : errorMsg;
                Toast.makeText(mSwipeRefreshLayout.getContext(), message, Toast.LENGTH_SHORT).show();
                mLoadState = 0;
            }

            notifyDataSetChanged();
        } else {
            // State 0 keeps paging enabled only when the page (cacheList) brought 10 or more
            // rows. Otherwise state 2 stops further loads.
            if (cacheList.size() >= 10) {
                mLoadState = 0;
            } else {
                mLoadState = 2;
            }
            // 在尾部加载项之前插入新数据
            int insertPos = mList.size() - 1;
            mList.addAll(insertPos, filteredList);
            notifyItemRangeInserted(insertPos, filteredList.size());
            notifyItemChanged(mList.size() - 1, 0);
            isScrolled = false;
        }
    }

    // 按 showCols 的键筛选出要显示的数据
    private void getData() {
        // Without a model, filteredList is cleared so end() sees no new rows.
        if (villageModel != null) {
            if (villageModel.showCols != null) {
                // A model without showCols keeps the arrayMap from an earlier call.
                arrayMap = villageModel.showCols;
            }
            if (villageModel.pageInfo.dataList != null) {
                if (cacheList != null || !cacheList.isEmpty()) {
                    cacheList.clear();
                }

                // From here on cacheList is the model's own list, so the clear above empties that
                // list on the next call.
                cacheList = villageModel.pageInfo.dataList;
            }

            Iterator iter = arrayMap.keySet().iterator();

            if (!filteredList.isEmpty()) {
                filteredList.clear();
            }
            if (!cacheList.isEmpty() && cacheList != null) {

                // For each showCols key, every page row whose SPFROOTID equals the key is copied,
                // so rows come out grouped by key in the map's iteration order and rows matching
                // no key are dropped. For example, keys {A, B} and rows with SPFROOTID A, C, A
                // give two A rows.
                while (iter.hasNext()) {
                    String key = (String) iter.next();

                    for (int i = 0; i < cacheList.size(); i++) {
                        Log.i("TAG", "go" + key + "key" + cacheList.get(i).get("SPFROOTID"));
                        if (key.equals(cacheList.get(i).get("SPFROOTID"))) {
                            filteredList.add(cacheList.get(i));
                            Log.i("TAG", "value" + String.valueOf(cacheList.get(i)));
                        }
                    }

                    // Reassigned for every key, so after the loop keyList and tabsize reflect only
                    // the last key visited.
                    keyList = (List<HashMap<String, Object>>) arrayMap.get(key);
                    Log.i("TAG", "key" + keyList);
                    tabsize = keyList.size();
                }
            } else {
                filteredList.clear();
            }
        } else {
            filteredList.clear();
        }
    }

    /**
     * Entry point once data arrives. getData must run first because both branches read
     * filteredList. A refresh replaces the list; otherwise rows are appended.
     */
    public void end(VillageModel villageModel, String errorMsg) {
        // Stored for getData, which reads its showCols and pageInfo.dataList.
        this.villageModel = villageModel;
        getData();

        if (mSwipeRefreshLayout.isRefreshing()) {
            endRefresh(villageModel, errorMsg);
        } else {
            endLoad(villageModel, errorMsg);
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        // Rebinding attaches or removes the row click handlers on rows already shown, since
        // onBindViewHolder decides them.
        if (!mList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
        if (!mList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position,
                                          HashMap<String, Object> data, List<HashMap<String, Object>> dataList);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                                               ViewGroup viewGroup);

    /**
     * Footer holder whose views come from load_item_villlage and are updated by the footer branch
     * of onBindViewHolder.
     */
    private static class LoadViewHolder extends RecyclerView.ViewHolder {

        private LoadViewHolder(View itemView) {
            super(itemView);
            Log.i("TAG", "LoadViewHolder");
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            mTextView = (TextView) itemView.findViewById(R.id.text_view);
        }

        private LinearLayout mLinearLayout;
        private TextView mTextView;
        private ProgressBar mProgressBar;
    }

    /**
     * Called whenever a refresh starts, whether from a pull, the constructor's initial post or the
     * reload button; the spinner keeps running until end() is called.
     */
    public interface OnRefreshListener {

        void onRefresh();
    }

    /**
     * Called 200 ms after the list reaches its end in state 0; end() routes the result to endLoad
     * only when the spinner is not refreshing.
     */
    public interface OnLoadListener {

        void onLoad();
    }

    public interface OnItemClickListener<T> {

        void onItemClick(LoadMyAadpter adapter, List<T> list, View v, int position);
    }

    public interface OnItemLongClickListener<T> {

        boolean onItemLongClick(LoadMyAadpter adapter, List<T> list, View v, int position);
    }
}
