/*
 * Fetches one level of districts through the Retrofit service on the io scheduler and delivers the
 * result to the view on the main thread. Each result is tagged with the level and request counter
 * of its call, and any error reaches the view as a fixed message. The presenter's own onSuccess
 * and onFailure are empty; results go straight to the view.
 */
package com.evtara.hmcx.business;

import com.evtara.frame.okhttp.BaseOkHttp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 地区获取Presenter类
 *
 */
public class DistrictPresenter implements DistrictContract.Presenter{

    private final DistrictContract.View view;
    private final DistrictService service;

    DistrictPresenter(DistrictContract.View view) {
        // Service created from the shared Retrofit instance held by BaseOkHttp.
        this.service = BaseOkHttp.retrofit.create(DistrictService.class);
        this.view = view;
    }

    @Override
    public void onSuccess(DistrictBean bean) {
    }

    @Override
    public void onFailure(String errorMessage) {
    }

    /**
     * 加载地区信息
     *
     * @param levelNO 级别（一级：1，二级：2，三级：3）
     * @param superId 上级
     * @param index   请求索引
     */
    void loadData(int levelNO, String superId, int index) {
        // Single emission carrying the call's level and counter; for example, loadData(2, guid, 5)
        // emits {2, 5}.
        Observable<Integer[]> levelAndIndex = Observable.<Integer[]>create(emitter -> {
            emitter.onNext(new Integer[]{levelNO, index});
        }).subscribeOn(Schedulers.io());

        // zip waits for both the pair and the response, then writes the pair into the result so
        // the view can tell which level and which call it belongs to; getResult must be non-null
        // here.
        Observable.zip(levelAndIndex, service.loadDistrict(levelNO, superId), (ints, bean) -> {
            bean.getResult().setLevelNO(ints[0]);
            bean.getResult().setIndex(ints[1]);
            return bean;
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DistrictBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DistrictBean bean) {
                        view.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including one thrown inside the zip function, reaches the
                        // view as the same fixed message.
                        view.onFailure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
