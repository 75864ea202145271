/*
 * Loads one page of village affairs items for the logged-in user's village and passes it to the
 * view. Each call makes one request filtered by column id, title and table name. It delivers the
 * response bean, or a fixed error message, on the main thread.
 */
package com.evtara.hmcx.manage;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.columnsub.ColumnSubBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class BusinessManagePresenter implements BusinessManageContract.Presenter {
    private final BusinessManageService service;
    private final BusinessManageContract.View view;

    public BusinessManagePresenter(BusinessManageContract.View view) {
        service = BaseOkHttp.retrofit.create(BusinessManageService.class);
        this.view = view;
    }

    @Override
    public void loadData(String columnId, int pageIndex, String title, String tableName) {
        // Without a login model nothing is requested, and the failure ends the caller's loading
        // state.
        if (Constant.sLoginModel == null){
            view.onFailure("请先登录");
            return;
        }
        service
                .loadColumnSubData(columnId, Constant.sLoginModel.datas.result.VILLAGEID, pageIndex, title, tableName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColumnSubBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ColumnSubBean bean) {
                        view.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every request error gives the view the same message; the details go to
                        // the stack trace.
                        view.onFailure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
