/*
 * Reads and writes text files in the app's private internal storage through the Context given to
 * the constructor. Both methods print I/O errors and carry on instead of throwing, so callers
 * cannot tell a failure from an empty result.
 */
package com.evtara.frame.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

// 读写应用内部存储中的文件
public class OpenFile {

    private Context mContext;

    public OpenFile(Context context){
        this.mContext = context;

    }



    /**
     * Joins all lines with their line breaks removed, so a file holding "a", newline, "b" reads
     * back as "ab"; a missing or unreadable file yields an empty string.
     */
    public String read(String fileName) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();


        try {
            FileInputStream in = mContext.openFileInput(fileName);
            br = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * add picks append or overwrite; the text uses the default charset and reaches the file when
     * the writer is closed in finally, which also closes the file stream.
     */
    public void write(String fileName,boolean  add,String  content) {

        OutputStreamWriter ow = null;

        try {
            // add 为 true 时追加写入，否则覆盖
            FileOutputStream out = mContext.openFileOutput(fileName, add?Context.MODE_APPEND:Context.MODE_PRIVATE);

            //创建写出流
            ow = new OutputStreamWriter(out);
            ow.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ow != null) {
                try {
                    ow.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
