/*
 * Retrofit declaration of the attachment download. @Streaming leaves the body unbuffered so the
 * presenter can read it as a stream.
 */
package com.evtara.hmcx.annex;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface DownloadService {

    @GET("commons/fileserver/downloadFile.do")
    @Streaming
    Observable<ResponseBody> downloadFile(@Query("attachmentID") String fileId);
}
