/*
 * Wraps one shared OkHttp client two ways: a static Retrofit instance for API interfaces, and
 * instance methods for raw GET, form POST, multipart upload and file download. get, post and
 * upload tag each request with a caller-given name or with the BaseOkHttp object itself.
 * cancelRetrofit later cancels queued and running calls whose tag equals that name. Every Callback
 * passed here runs on OkHttp's dispatcher threads, not the main thread.
 */
package com.evtara.frame.okhttp;

import android.util.Log;

import com.evtara.hmcx.base.Constant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BaseOkHttp {
    /**
     * Static, so all instances and the Retrofit object share one dispatcher; that dispatcher is
     * what cancelRetrofit and cancelAll search.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();//拦截器取得请求request

                // The "retrofit" tag applies only to the request sent down the chain. The Call
                // keeps its original request, so cancelRetrofit still matches the tag the caller
                // set.
                if (!(request.tag() instanceof BaseOkHttp)) {//设置request的tag
                    request = request.newBuilder()
                            .tag("retrofit")
                            .build();
                }

                Log.i("http", "intercept: " + Thread.currentThread().isDaemon() + " " + Thread.currentThread().getId() + " " + Thread.currentThread().getName());
                return chain.proceed(request);//turn to next chain or OkHttp core
            })
            .readTimeout(36, TimeUnit.SECONDS) //设置读取超时时间
            .build();

    /**
     * Retrofit tries converter factories in order, so String and primitive result types use the
     * scalars converter and other types fall to fastjson. createAsync makes each call use enqueue
     * instead of blocking the subscribing thread.
     */
    public static Retrofit retrofit = new Retrofit.Builder()
            .client(client)
            .baseUrl(Constant.BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())//若接口返回的数据不是json,而是得到一个普通的字符串
            .addConverterFactory(FastJsonConverterFactory.create())//然后你就可以用fastjson了
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .build();

    /**
     * Matching uses equals, so an equal String given by two instances cancels both instances'
     * calls. retrofitName must not be null; cancel substitutes the instance for null.
     */
    public static void cancelRetrofit(Object retrofitName) {
        List<Call> queuedCalls = client.dispatcher().queuedCalls();
        List<Call> runningCalls = client.dispatcher().runningCalls();
        for (Call queuedCall : queuedCalls) {
            if (retrofitName.equals(queuedCall.request().tag())) {
                queuedCall.cancel();
            }
        }
        for (Call runningCall : runningCalls) {
            if (retrofitName.equals(runningCall.request().tag())) {
                runningCall.cancel();
            }
        }
    }

    /**
     * Stops every call on the shared client, Retrofit calls and downloads included, whichever
     * instance started them.
     */
    public static void cancelAll() {
        client.dispatcher().cancelAll();
    }

    /**
     * With a null name the tag is this instance, so cancel(null) on the same object can stop the
     * request later.
     */
    public void get(String url, Callback callback, Object retrofitName) {
        if (retrofitName == null) {
            retrofitName = this;
        }
        Request request = new Request.Builder()
                .url(url)
                .tag(retrofitName)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void post(String url, Map<String, String> params, Callback callback, Object retrofitName) {
        if (retrofitName == null) {
            retrofitName = this;
        }
        FormBody.Builder builder = new FormBody.Builder();
        // A null map gives an empty form body, still sent as POST.
        if (null != params) {
            for (String k : params.keySet())
                builder.add(k, params.get(k));
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(retrofitName)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void upload(String url, String key, File file, Callback callback, Object retrofitName) {
        if (retrofitName == null) {
            retrofitName = this;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The part uses the file's own name and a body with no media type; the file is read when
        // the request body is written.
        builder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .tag(retrofitName)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * localfile is either a file path, overwritten as is, or an existing directory, in which case
     * a name is chosen below. Failures reach the callback with no reason attached.
     */
    public void download(final String url, final File localfile, final DownloadCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File file = localfile;
                // isSuccessful means a 2xx status. Closing releases the connection, since the body
                // is never read on this path.
                if (!response.isSuccessful()) {
                    // An error status is no file.
                    response.close();
                    callback.onFailure();
                    return;
                }

                String contentLength = response.header("Content-Length");
                String contentDisposition = response.header("Content-Disposition");
                if (contentLength != null) {
                    // rejects a malformed Content-Length
                    Long.parseLong(contentLength);
                }
                if (contentDisposition != null) {
                    // Keeps only the filename value, without quotes or trailing parameters:
                    // 'attachment; filename="a.apk"; size=9' becomes 'a.apk'. Without filename=
                    // the pattern cannot match, so the whole header stays as the name.
                    contentDisposition = contentDisposition.replaceAll("(?i).*filename=\"?([^\";]+)\"?(;.*)?", "$1");
                }
                // A directory target takes the header's file name, kept inside the directory. With
                // no Content-Disposition header, the file is named after the URL's last encoded
                // path segment. For example, ".../files/a.apk" into dir is saved as dir/a.apk.
                if (contentDisposition == null && file.isDirectory()) {
                    List<String> segments = request.url().encodedPathSegments();
                    String name = segments.get(segments.size() - 1);
                    file = new File(localfile, name);
                } else if (file.isDirectory()) {
                    // getName drops any directory parts: "x/../a.apk" becomes "a.apk".
                    file = new File(localfile, new File(contentDisposition).getName());
                }
                // Closing both streams at the end of the try flushes the buffered output and
                // closes the response body.
                try (InputStream inputStream = new BufferedInputStream(response.body().byteStream());
                     OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));) {

                    int len = 0;
                    // Copies in 8 KB chunks. read returns -1 only at the end of the body, and a
                    // short read writes just len bytes.
                    byte[] bytes = new byte[8192];
                    while ((len = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, len);
                    }
                } catch (IOException e) {
                    // A failed copy leaves no partial file and is reported as a failure.
                    file.delete();
                    callback.onFailure();
                    return;
                }

                // Reached only after the whole body is copied and both streams are closed.
                callback.onSuccess();
            }
        });
    }

    public void cancel(Object retrofitName) {
        cancelRetrofit(retrofitName == null ? this : retrofitName);
    }
}
