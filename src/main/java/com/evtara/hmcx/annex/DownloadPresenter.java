/*
 * Downloads an attachment by id and writes it into an "annex" folder under the app's external
 * cache directory. The service call streams the body; work after the first observeOn runs on the
 * IO scheduler, where the folder is created, the target path is checked to lie inside it, and the
 * bytes are copied by saveFile. Results then switch to the main thread and reach the view as
 * onSuccess with the file or onFailure with a message.
 */
package com.evtara.hmcx.annex;

import android.util.Log;

import com.evtara.frame.okhttp.BaseOkHttp;
import com.evtara.hmcx.base.BaseApplication;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadPresenter implements DownloadContract.Presenter {

    //网络请求类
    private final DownloadService downloadService;
    //主类 附件列表activity
    private final DownloadContract.View view;

    /**
     * The service is built from the shared Retrofit instance in BaseOkHttp, so it uses that
     * instance's base URL and client.
     */
    DownloadPresenter(DownloadContract.View view) {
        this.view = view;
        this.downloadService = BaseOkHttp.retrofit.create(DownloadService.class);
    }

    //下载文件
    @Override
    public void download(String fileId, String fileName) {

        // The first observeOn moves the map step, which does disk writes, onto an IO thread.
        downloadService.downloadFile(fileId)
                .observeOn(Schedulers.io())
                .map(responseBody -> {

                    //创建本地文件夹
                    File dir = new File(BaseApplication.getContext().getExternalCacheDir(), "annex");
                    // mkdirs runs only when the folder is absent, so an existing folder is not
                    // treated as a failure.
                    if (!dir.exists() && !dir.mkdirs())
                        return null;

                    //创建本地文件
                    File file = new File(dir, fileName);
                    // Rejects names that resolve outside the folder. With dir /cache/annex, the
                    // name "../a.txt" resolves to /cache/a.txt, which does not start with
                    // "/cache/annex/".
                    if (!isInsideDir(dir, file))
                        return null;

                    //保存文件
                    if (saveFile(responseBody, file)) {
                        return file;
                    } else {
                        return null;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {

                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(File file) {
                        if (file != null) {
                            view.onSuccess(file);
                        } else {
                            view.onFailure("保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures and exceptions thrown inside map all end here with one
                        // message.
                        view.onFailure("服务器异常");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {}

                });

    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops the sibling path /cache/annexes/x from passing the
            // prefix test. It also rejects a name that resolves to the folder itself.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存文件至本地
     */
    private boolean saveFile(ResponseBody body, File file) {

        InputStream is = null;
        OutputStream os = null;

        try {

            byte[] buffer = new byte[4096];

            // contentLength can be -1 when the server sends no length; the value is used only in
            // the progress log.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(file);

            while (true) {

                // read returns -1 at end of stream, and otherwise the number of bytes filled. Only
                // that many bytes are written.
                int read = is.read(buffer);

                if (read == -1) {
                    break;
                }

                os.write(buffer, 0, read);

                fileSizeDownloaded += read;

                Log.i("tjhq--", "saveFile: file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            os.flush();

            return true;

        } catch (IOException e) {

            e.printStackTrace();
            return false;

        } finally {

            // A return in finally overrides the try's result, so a close failure turns an earlier
            // true into false.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // a failed close counts as a failed save
                return false;
            }

        }

    }

}
