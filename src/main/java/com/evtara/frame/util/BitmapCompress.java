/*
 * Shrinks large images into an "image" folder under the app's external cache and returns the new
 * file, or the original when no shrinking happens. compress(String) picks one JPEG quality from
 * the file size and writes once. compress(File) re-encodes in memory, lowering quality until the
 * result is small enough. Both write through getCacheDir, which creates the folder on first use.
 * Output keeps the source file's name, so two sources with the same name overwrite each other's
 * cached copy.
 */
package com.evtara.frame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evtara.hmcx.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompress {
    public static final File CACHE_DIR = new File(BaseApplication.getContext().getExternalCacheDir(), "image");
    /**
     * Creates the folder, with any missing parents, each time it is absent, so callers can write
     * into the returned directory right away.
     */
    public static File getCacheDir() {
        if (CACHE_DIR != null) {
            if (!CACHE_DIR.exists())
                CACHE_DIR.mkdirs();
        }
        return CACHE_DIR;
    }

    /**
     * 按文件大小估算压缩质量，将图片压缩到缓存目录
     *
     * @param filePath 文件路径
     */
    public static File compress(String filePath) {

        File source = new File(filePath);
        long size = source.length();
        // Files under 500 KiB (512,000 bytes) are returned untouched, and no cache file is made
        // for them.
        if(size<500*1024)  return source;
        // Quality is 204,800,000 divided by the byte size, capped at 100, so it falls below 100
        // only above 2,048,000 bytes; a 4,096,000-byte file gives 50.
        int quality = (int) Math.min(100L, 1024*200*1000/source.length());
        File file = new File(getCacheDir(), source.getName());
        FileOutputStream out = null;
        try {
            // The output file is opened before decoding; if it cannot be created, the source is
            // returned.
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return source;
        }
    	// decodeFile gives null for data it cannot decode, and then nothing is written to the
    	// opened stream.
    	Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cache copy is returned only when decoding succeeded.
        return bitmap == null ? source : file;
    }

    /**
     * Starts at quality 90 and steps down by 10 until the encoded size is 512 KiB or less, or the
     * quality reaches 0. Files that cannot be decoded, and files whose size in whole KiB is under
     * 512 (up to 524,287 bytes), pass through unchanged.
     */
    public static File compress(File source) {
        if (source.length() / 1024 < 512) return source;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) return source;
        int quality = 90;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The first pass at quality 90 may already be small enough, and then the loop is skipped.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.toByteArray().length / 1024 > 512 && quality > 0) {
            quality -= 10;
            output.reset();//重置output即清空output
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);//这里压缩quality%，把压缩后的数据存放到output中
        }
        FileOutputStream fos = null;
        try {
            // The result takes the source's name inside the cache folder, so compressing a file
            // already stored there writes over it.
            File file = new File(getCacheDir(), source.getName());
            fos = new FileOutputStream(file);
            fos.write(output.toByteArray());
            Log.i("tjhq--", "compress: \n" +
                            "\t压缩前\t" + source.length() +
                            "\n\tquality\t" + quality +
                            "\n\t压缩后\t" + file.length()
                    );
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when writing the cache file failed; this path returns null, while every
        // other path returns a file.
        return null;
    }
}
