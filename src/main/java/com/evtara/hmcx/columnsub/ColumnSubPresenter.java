/*
 * Fetches one page of column list data through a Retrofit service created from the shared
 * BaseOkHttp instance and passes the outcome to the view given at construction. Results are
 * observed on the Android main thread, so both view callbacks may update UI. Any error reaches the
 * view as one fixed message.
 */
package com.evtara.hmcx.columnsub;

import com.evtara.frame.okhttp.BaseOkHttp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 *
 * @description Presenter
 */
public class ColumnSubPresenter implements ColumnSubContract.Presenter {

    /**
     * A service proxy is created for each presenter instance when the field is initialised.
     */
    private final ColumnSubService service = BaseOkHttp.retrofit.create(ColumnSubService.class);
    private final ColumnSubContract.View view;

    public ColumnSubPresenter(ColumnSubContract.View view) {
        this.view = view;
    }

    @Override
    public void loadData(String moduleId,
                         String districtId,
                         int level,
                         int pageIndex,
                         String title,
                         String tableName,
                         String ISPUBLISH) {

        // Arguments are passed straight through to the query parameters of the same names, in the
        // same order.
        service.loadColumnSubData(moduleId,districtId,level,pageIndex,title,tableName,ISPUBLISH)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColumnSubBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ColumnSubBean entity) {
                        view.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets only this fixed text; the Throwable's details go to the
                        // stack trace print alone.
                        view.onFailure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
