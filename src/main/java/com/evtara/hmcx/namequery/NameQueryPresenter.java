/*
 * Runs the paged person query through a Retrofit service built from the shared BaseOkHttp instance
 * and relays the outcome to the owning activity, which acts as its NameQueryContract.View.
 */
package com.evtara.hmcx.namequery;

import android.app.Activity;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class NameQueryPresenter extends BasePresenter implements NameQueryContract.Presenter {

    private final NameQueryContract.View view;
    private final NameQueryService queryService;

    NameQueryPresenter(Activity activity) {
        super(activity);
        // The activity passed in must implement NameQueryContract.View, otherwise this cast throws
        // ClassCastException.
        view = (NameQueryContract.View) activity;
        queryService = BaseOkHttp.retrofit.create(NameQueryService.class);
    }

    void loadData(String queryKey, int pageIndex) {

        // Results are observed on the Android main thread so the view callbacks can touch widgets;
        // each emitted bean goes to onSuccess.
        queryService.queryByName(queryKey, pageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NameQueryBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NameQueryBean response) {
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, whether network or parsing, is reduced to the fixed
                        // server-error message, so the adapter receives that text instead of
                        // showing its no-data text.
                        onFailure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onSuccess(NameQueryBean response) {
        view.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMessage) {
        view.onFailure(errorMessage);
    }
}
