/*
 * Binds village affairs items to rows with edit, revoke, release and delete buttons and turns
 * button taps into status-change requests. The adapter itself listens to every button and
 * dispatches on the view id. Revoke, release and delete first ask for confirmation, then send the
 * item's INFOID with a type code through a new BusinessFunctionPresenter. The adapter is also that
 * presenter's view: on success it starts a refresh and shows a toast for the action recorded in
 * type, and on failure it shows the message. Row taps go to the listener set by the activity.
 */
package com.evtara.hmcx.manage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.columnsub.ColumnSubBean;
import com.evtara.hmcx.release.ReleaseActivity;

import java.util.List;

public class BusinessManageAdapter extends LoadAdapter<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> implements View.OnClickListener, BusinessFunctionContract.View {
    private OnItemClickListener mOnItemClickListener;
    private BusinessFunctionPresenter presenter;
    /**
     * Set just before a status request and read in onSuccess to pick the toast. One field serves
     * all rows, so the last confirmed action wins.
     */
    private int type;//0撤回 1发布  -1删除

    BusinessManageAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> list) {
        super(swipeRefreshLayout, recyclerView, list, false);
    }


    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_adapter_business, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // One listener handles every button, and onClick tells them apart by view id.
        viewHolder.tv_edit.setOnClickListener(this);
        viewHolder.tv_revoke.setOnClickListener(this);
        viewHolder.tv_delete.setOnClickListener(this);
        viewHolder.tv_release.setOnClickListener(this);
        viewHolder.ll_manage.setOnClickListener(this);
        return viewHolder;
    }

    //修改发布状态请求的回调
    @Override
    public void onSuccess(BusinessFunctionBean bean) {
        // Starts a refresh before the toast, whatever the action was.
        this.beginRefresh();
        if (type == -1) {
            Toast.makeText(BusinessManageActivity.getActivity(), "已经删除", Toast.LENGTH_SHORT).show();
        } else if (type == 0) {
            Toast.makeText(BusinessManageActivity.getActivity(), "已经撤回", Toast.LENGTH_SHORT).show();
        } else if (type == 1) {
            Toast.makeText(BusinessManageActivity.getActivity(), "已经发布", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onFailure(String errorMessage) {
        Toast.makeText(BusinessManageActivity.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, ColumnSubBean.ResultBean.PageInfoBean.DataListBean bean) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value passed at bind time.
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
        //判断编辑按钮的显示
        if (bean.getISAPP()==0){
            holder.tv_edit.setVisibility(View.GONE);
        } else {
            holder.tv_edit.setVisibility(View.VISIBLE);
        }
        //判断撤回和发布按钮的显示
        if ("1".equals(bean.getISPUBLISH())){
            holder.tv_revoke.setVisibility(View.VISIBLE);
            holder.tv_release.setVisibility(View.GONE);
        } else {
            holder.tv_revoke.setVisibility(View.GONE);
            holder.tv_release.setVisibility(View.VISIBLE);
        }

        holder.tv_title.setText(mList.get(position).getTITLE());
        holder.tv_message.setText(mList.get(position).getPUBLISHDATE());
        holder.tv_villige.setText(mList.get(position).getVILLAGENAME());


        // The buttons find their row by reading this tag from their parent, so they must sit
        // directly inside ll_manage. Each bind rewrites the tag for recycled rows.
        holder.ll_manage.setTag(position);
    }

    public ColumnSubBean.ResultBean.PageInfoBean.DataListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public void onClick(View v) {
        // A new dialog builder and a new presenter are made on every tap, even on ll_manage.
        AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
        presenter = new BusinessFunctionPresenter(this);

        switch (v.getId()) {
            case R.id.ll_manage:
                // A tap on the bar itself does nothing here, but because the bar is clickable the
                // tap does not reach the row's listener.
                break;
            case R.id.tv_revoke:
                // The parent's Integer tag is the row position, and the dialog lambda captures it.
                int revoke = (Integer) ((View) v.getParent()).getTag();
                dialog.setTitle("提示");
                dialog.setMessage("您确定要撤回该条村务公开吗？");
                dialog.setNegativeButton("取消", null);
                // type is set only on confirmation, so cancelling leaves its last value unchanged.
                dialog.setPositiveButton("确定", (dialogInterface, which) -> {
                    type = 0;
                    // The type string sent matches the value just stored in type.
                    presenter.loadData(mList.get(revoke).getINFOID(), "0", Constant.sLoginModel.token);
                });
                dialog.show();
                break;

            case R.id.tv_edit:
                int edit = (Integer) ((View) v.getParent()).getTag();
                // Edit skips the dialog and opens the release screen with the row's bean.
                ReleaseActivity.startActivity(mList.get(edit));
                break;

            case R.id.tv_delete:
                int delete = (Integer) ((View) v.getParent()).getTag();
                dialog.setTitle("提示");
                dialog.setMessage("您确定要删除该条村务公开吗？");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", (dialogInterface, which) -> {
                    //请求网络
                    type = -1;
                    presenter.loadData(mList.get(delete).getINFOID(), "-1", Constant.sLoginModel.token);
                });
                dialog.show();
                break;

            case R.id.tv_release:
                int release = (Integer) ((View) v.getParent()).getTag();
                dialog.setTitle("提示");
                dialog.setMessage("您确定要发布该条村务公开吗？");

                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", (dialogInterface, which) -> {
                    type = 1;
                    //请求网络
                    presenter.loadData(mList.get(release).getINFOID(), "1", Constant.sLoginModel.token);
                });
                dialog.show();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_message;
        TextView tv_edit;
        TextView tv_delete;
        TextView tv_revoke;
        TextView tv_villige;
        LinearLayout ll_manage;
        TextView tv_release;

        MyViewHolder(View itemView) {
            super(itemView);
            // Each row forces its divider and its management bar to be visible.
            itemView.findViewById(R.id.dividing).setVisibility(View.VISIBLE);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
            tv_revoke = (TextView) itemView.findViewById(R.id.tv_revoke);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_villige = (TextView) itemView.findViewById(R.id.tv_villige);
            tv_release = (TextView) itemView.findViewById(R.id.tv_release);
            ll_manage = (LinearLayout) itemView.findViewById(R.id.ll_manage);
            ll_manage.setVisibility(View.VISIBLE);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    protected void endRefresh() {
        //少于10条时不执行父类的处理
        if (mList.size() >= 10) {
            super.endRefresh();
        }
    }

    @Override
    public void endRefresh(List<ColumnSubBean.ResultBean.PageInfoBean.DataListBean> list, String errorMessage) {
        super.endRefresh(list, errorMessage);
        // Swipe-to-refresh is turned back on after every finished load, whether it ended with data
        // or with an error.
        mSwipeRefreshLayout.setEnabled(true);
    }

    boolean isRefreshing() {
        // True while the swipe layout shows its refresh indicator. The activity uses this to avoid
        // starting a second refresh.
        return mSwipeRefreshLayout.isRefreshing();
    }
}
