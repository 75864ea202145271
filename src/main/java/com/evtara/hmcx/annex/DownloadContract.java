/*
 * Pairs the attachment screen with its download logic: the presenter takes a file id and name, and
 * reports back through View.
 */
package com.evtara.hmcx.annex;

import java.io.File;

public interface DownloadContract {

    /**
     * The shown presenter calls these on the main thread, after the save attempt ends.
     */
    interface View {

        /**
         * 保存文件成功
         */
        void onSuccess(File file);

        /**
         * 保存文件失败
         */
        void onFailure(String msg);

    }

    interface Presenter {

        /**
         * 保存文件
         *
         * @param fileId   文件Id
         */
        void download(String fileId, String fileName);

    }

}
