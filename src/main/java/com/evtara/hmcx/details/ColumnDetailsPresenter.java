/*
 * Requests one detail record through a Retrofit service created from the shared BaseOkHttp
 * instance and passes the result or a fixed error message to the view given at construction.
 * Callbacks are observed on the Android main thread so the view can update UI directly.
 */
package com.evtara.hmcx.details;

import com.evtara.frame.okhttp.BaseOkHttp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * @description Presenter
 */
public class ColumnDetailsPresenter implements ColumnDetailsContract.Presenter {

    private final ColumnDetailsServer server = BaseOkHttp.retrofit.create(ColumnDetailsServer.class);
    private final ColumnDetailsContract.View view;

    public ColumnDetailsPresenter(ColumnDetailsContract.View view) {
        this.view = view;
    }

    @Override
    public void loadData(String tableName, String infoId) {

        // The arguments map onto the tableName and infoId query parameters of ColumnDetailsServer.
        server.loadColumnData(tableName,infoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColumnDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ColumnDetailBean entity) {
                        view.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets only this fixed text, which makes ColumnDetailsActivity
                        // show its reload panel.
                        view.onFailure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
