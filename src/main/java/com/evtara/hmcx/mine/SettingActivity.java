/*
 * Settings screen offering server IP setup, an update check, logout and cache clearing, with every
 * option routed through onClick. The logout entry shows only when Constant.sLoginModel holds a
 * login when the screen is created. Clearing the cache runs deleteAllFiles on an I/O thread over
 * the internal and then the external cache directory. Each path it deletes is emitted to the main
 * thread, which shows it in a progress dialog. Completion shows a toast and closes the dialog.
 * Click ids not handled here fall through to BaseActivity.
 */
package com.evtara.hmcx.mine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.evtara.frame.util.VersionTools;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.BaseApplication;
import com.evtara.hmcx.base.Constant;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.ll_setip).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        View logout = findViewById(R.id.logout);
        // Read once at creation, so a login or logout made while this screen is open does not
        // change the entry's visibility.
        logout.setVisibility(Constant.sLoginModel==null?View.GONE:View.VISIBLE);
        logout.setOnClickListener(this);
        findViewById(R.id.ll_clear).setOnClickListener(this);
        //设置标题
        setTitleName("设置");
        //点击后退图标事件
        setBack();

    }

    /**
     * Deletes depth first, children before their directory, because File.delete fails on a
     * directory that is not empty. The passed root itself is also deleted when it can be. Only
     * successful deletions are emitted. For cache/a/b.txt the order is .../a/b.txt, then .../a,
     * then .../cache. A file that cannot be deleted produces no event, and its parent directories
     * then stay.
     */
    void deleteAllFiles(File dir, ObservableEmitter<String> emitter) {
        // external cache dir is null when external storage is unavailable
        if (dir == null) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error, and that directory's children are then
            // skipped.
            if (files != null) {
                for (File file : files) {
                    deleteAllFiles(file, emitter);
                }
            }
        }
        if (dir.delete()) {
            emitter.onNext(dir.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_setip:
                    new SetIpDialog(this).show();
                    break;
                case R.id.ll_update:
                    // The version from the startup data in Constant.bean is checked first, and the
                    // result decides what onUpdate offers.
                    VersionTools.onUpdate(this,
                            VersionTools.haveNewVersion(Constant.bean.getResult().getAppVersion()));
                    break;
                case R.id.logout:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("您确定要退出登录吗？");
                    builder.setNegativeButton("取消", null);
                    // Confirming drops the login model and closes settings; the cancel button has
                    // no listener, so it only closes the prompt.
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        Constant.sLoginModel = null;
                        finish();
                    });
                    builder.show();
                    break;
                case R.id.ll_clear:
                    final ProgressDialog progressDialog = ProgressDialog.show(this, "正在清除缓存...", "");
                    // The emitter runs on Schedulers.io and the observer on the main thread, so
                    // the progress dialog is only touched from the UI thread.
                    Observable.<String>create(emitter -> {
                        deleteAllFiles(BaseApplication.getContext().getCacheDir(), emitter);
                        deleteAllFiles(getExternalCacheDir(), emitter);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String s) {
                                    Log.i("tjhq--", "onNext: " + s);
                                    // Shows the path deleted most recently as the dialog's
                                    // message.
                                    progressDialog.setMessage(s);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // Runs only after both cache trees have been walked, since
                                    // onComplete is emitted after the second deleteAllFiles.
                                    showMyToast("清理完成",500);
                                    progressDialog.dismiss();
                                }
                            });

                    break;
                // Any other id, such as the back control set up by setBack, goes to BaseActivity's
                // handler.
                default:
                    super.onClick(v);
                    break;
            }

    }
}
