/*
 * A RecyclerView adapter base that adds pull-to-refresh and load-more paging. A null element at
 * the end of mList stands for the footer row, and item type, grid span and binding all treat null
 * as that footer. A refresh starts from the swipe gesture, the reload button or once after
 * construction, and calls OnRefreshListener. The caller answers through end, which goes to
 * endRefresh while the spinner shows and to endLoad otherwise. An idle scroll at the list's end
 * calls beginLoad, which sets LOADING and asks OnLoadListener for the next page. Subclasses create
 * and bind item rows.
 */
package com.evtara.frame.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.ArrayMap;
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

import java.util.List;

public abstract class LoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private static final int ITEM_TYPE = 0;
    private static final int LOAD_TYPE = 1;

    /**
     * Footer states: NOMORE lets a load start, LOADING shows the spinner, and OVER ends paging.
     */
    private static final int NOMORE = 0;//上拉加载更多
    private static final int LOADING = 1;//正在加载
    private static final int OVER = 2;//没有更多数据
    /**
     * Read only while the footer is in mList; endRefresh() and endLoad reset it.
     */
    protected int mLoadState;
    protected TextView mText;
    protected ArrayMap arrayMap;
    protected List<ArrayMap> myList;
    protected List<T> mList;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private int mOrientation;
    private StaggeredGridLayoutManager.LayoutParams mLayoutParams;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    private TextView mReload;
    private View mLayoutReload;
    private LoadViewHolder mLoadViewHolder;
    /**
     * Chooses the empty-data text in endRefresh: 1, 2 or any other value; set by the
     * three-argument end.
     */
    private int type = 0;

    protected LoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<T> list) {
        this(swipeRefreshLayout, recyclerView, list, true);
    }

    protected LoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<T> list, boolean isRefresh) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccentLight);
        // beginRefresh calls mOnRefreshListener without a null check, so setOnRefreshListener must
        // run before the first swipe.
        mSwipeRefreshLayout.setOnRefreshListener(this::beginRefresh);
        // Posted, so the first refresh runs after construction returns, when the caller has had
        // its turn to set the listeners.
        mSwipeRefreshLayout.post(this::beginRefresh);
        if (isRefresh) {
            mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
            // Posted because the height is still 0 before layout; a 1,000 px tall layout puts the
            // spinner's end at 400 px.
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setProgressViewEndTarget(false, mSwipeRefreshLayout.getHeight() / 2 - 100));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) { //线性布局管理器（含网格布局）
            mOrientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The null footer spans every column, while each item takes one.
                        return mList.get(position) != null ? 1 : gridLayoutManager.getSpanCount();
                    }
                });
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) { //交错网格布局管理器
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            mOrientation = staggeredGridLayoutManager.getOrientation();
            mLayoutParams = (StaggeredGridLayoutManager.LayoutParams) staggeredGridLayoutManager.generateDefaultLayoutParams();
            // Full-span params make the footer cover every column; onCreateViewHolder applies
            // them.
            mLayoutParams.setFullSpan(true);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mOnLoadListener != null) {//上拉加载
                        boolean isEnd;
                        if (mOrientation == LinearLayoutManager.VERTICAL) {
                            // A direction of 0 counts like a positive one, so this asks whether
                            // the list can still scroll down; a list too short to scroll is always
                            // at its end.
                            isEnd = !recyclerView.canScrollVertically(0);
                        } else {
                            isEnd = !recyclerView.canScrollHorizontally(0);
                        }
                        Log.i("tag", "加载----" + mLoadState);
                        if (isEnd) beginLoad();
                    }
                }
            }
        });
        mList = list;
        // The reload and empty views are looked up in the swipe layout's parent and may be absent.
        // endRefresh checks only mLayoutReload, so a layout with layout_reload must also hold text
        // and reload.
        View parent = (View) mSwipeRefreshLayout.getParent();
        mLayoutReload = parent.findViewById(R.id.layout_reload);
        mText = parent.findViewById(R.id.text);
        mReload = parent.findViewById(R.id.reload);
        if (mReload != null) mReload.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Includes the footer when one is present.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position) != null ? ITEM_TYPE : LOAD_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//"更多"type == LOAD_TYPE
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_TYPE) return onCreateViewHolder(inflater, parent);
        // The latest footer holder is kept, and footer binding uses it instead of the holder
        // passed to onBindViewHolder.
        mLoadViewHolder = new LoadViewHolder(inflater.inflate(R.layout.load_item, parent, false));
        if (mLayoutParams != null) mLoadViewHolder.mLinearLayout.setLayoutParams(mLayoutParams);
        return mLoadViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        T data = mList.get(position);
        if (data != null) {
            // The tag holds the position that onClick and onLongClick pass on as the index into
            // mList.
            viewHolder.itemView.setTag(viewHolder.getLayoutPosition());
            // The adapter listens only while a listener is set, so onClick and onLongClick never
            // see a null listener.
            viewHolder.itemView.setOnClickListener(mOnItemClickListener == null ? null : this);
            viewHolder.itemView.setOnLongClickListener(mOnItemLongClickListener == null ? null : this);
            onBindViewHolder(viewHolder, position, data);
        } else {
            mLoadViewHolder.mProgressBar.setVisibility(mLoadState == LOADING ? View.VISIBLE : View.GONE);
            String message = "上拉加载更多";
            if (mLoadState == LOADING) {
                message = "正在加载…";
            } else if (mLoadState == OVER) {
                message = "没有更多数据！";
            }
            mLoadViewHolder.mTextView.setText(message);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, T data);

    @Override
    public void onClick(View v) {
        // Only the reload button has that id; any other click comes from an item row.
        if (v.getId() == R.id.reload) {
            beginRefresh();
        } else mOnItemClickListener.onItemClick(this, mList, v, (int) v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        return mOnItemLongClickListener.onItemLongClick(this, mList, v, (int) v.getTag());
    }

    /**
     * Hides the reload layout and shows the spinner. Because isRefreshing is then true, the next
     * end call goes to endRefresh.
     */
    public void beginRefresh() {
        if (mLayoutReload != null && mLayoutReload.getVisibility() == View.VISIBLE) {
            mLayoutReload.setVisibility(View.GONE);
        }
        // The swipe layout stays enabled after the refresh, so pulling starts the next one.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(true);
        mOnRefreshListener.onRefresh();
    }

    public void endRefresh(List<T> list, String errorMessage) {
        // Clearing also drops the old footer; endRefresh() puts a new one back only when the new
        // data is non-empty.
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
            endRefresh();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        notifyDataSetChanged();
        // With nothing to show, a null errorMessage means the request succeeded with no data, and
        // any non-null one means it failed. The message is only logged; the views show fixed text.
        if (mList.isEmpty()) {//错误及错误信息判断
            String message;
            if (errorMessage == null) {
                message = "没有数据！";
                if (mLayoutReload != null) {
                    mText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
                    if (type == 1) {
                        mText.setText("未查到相关数据");
                    } else if (type == 2) {
                        mText.setText("该地区资金暂未分配");
                    } else {
                        mText.setText("该专项资金暂未分配");
                    }
                    mReload.setVisibility(View.GONE);
                    mLayoutReload.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty error string is replaced by a default failure text.
                message = errorMessage.isEmpty() ? "数据加载失败！" : errorMessage;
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


    /**
     * Appends the footer only when load-more is enabled, and leaves it ready for the next page.
     */
    protected void endRefresh() {
        if (mOnLoadListener == null) return;
        mList.add(null);
        mLoadState = NOMORE;
    }

    public void setEmptyMessage(String msg) {
        if (mText != null) {
            mText.setText(msg);
        }
    }

    private void beginLoad() {
        // Loads start only from NOMORE with the footer last and no refresh running. LOADING is set
        // at once, so further idle events during the 200 ms delay are ignored.
        if (mSwipeRefreshLayout.isRefreshing()) return;
        if (mLoadState != NOMORE || mList.isEmpty() || mList.get(mList.size() - 1) != null) return;
        mLoadState = LOADING;
        mSwipeRefreshLayout.postDelayed(() -> {
            // Redraws the footer with its spinner before the next page is asked for.
            notifyDataSetChanged();
            mOnLoadListener.onLoad();
        }, 200);
    }

    public void setMyData(ArrayMap<String, List<VillageModel.KeyName>> array) {
        this.arrayMap = array;
    }

    public ArrayMap<String, List<VillageModel.KeyName>> getMyData() {
        return arrayMap;
    }

    public void setMyList(List<ArrayMap> list) {
        this.myList = list;
    }

    public List<ArrayMap> getMyList() {
        return myList;
    }

    /**
     * Expects the footer as the last element. With 10 items plus the footer (size 11), 5 new items
     * go in at 10 to 14, and the footer moves to 15 and is rebound.
     */
    public void endLoad(List<T> list, String errorMessage) {
        Log.i("TAG", "end load---" + list);
        if (list != null && !list.isEmpty()) {
            mLoadState = NOMORE;
            int index = mList.size() - 1;
            mList.addAll(index, list);

            notifyItemRangeInserted(index, list.size());//从index位置开始，有list.size()个成员被加进mList

            notifyItemChanged(mList.size() - 1, NOMORE);

        } else {
            // After a failure the state returns to NOMORE, so scrolling to the end retries. An
            // empty page with no error sets OVER, and paging stops.
            if (errorMessage != null) {
                errorMessage = errorMessage.isEmpty() ? "数据加载失败！" : errorMessage;
                Toast.makeText(mSwipeRefreshLayout.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                mLoadState = NOMORE;
            } else {
                mLoadState = OVER;
            }
            notifyDataSetChanged();
        }
    }

    public void stopRefreshing() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Routes the result by spinner state: while it shows, this is a refresh answer, otherwise a
     * page answer.
     */
    public void end(List<T> list, String errorMessage) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            endRefresh(list, errorMessage);
            Log.i("TAG", "endRefresh");
        } else {
            endLoad(list, errorMessage);
            Log.i("TAG", "endLoad" + list);
        }
    }

    public void end(List<T> list, String errorMessage, int type) {
        // Stored before routing so endRefresh can choose its empty text.
        this.type = type;
        if (mSwipeRefreshLayout.isRefreshing()) {
            endRefresh(list, errorMessage);
            Log.i("TAG", "endRefresh");
        } else {
            endLoad(list, errorMessage);
            Log.i("TAG", "endLoad" + list);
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
        // Rebinding attaches or removes the click handler on rows already shown.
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

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(LoadAdapter loadAdapter, List<T> list, View view, int position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(LoadAdapter loadAdapter, List<T> list, View view, int position);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Holds the footer's layout, spinner and message views.
     */
    private static class LoadViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinearLayout;
        private ProgressBar mProgressBar;
        private TextView mTextView;

        private LoadViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = itemView.findViewById(R.id.linear_layout);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mTextView = itemView.findViewById(R.id.text_view);
        }
    }
}
