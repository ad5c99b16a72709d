/*
 * Static helpers that decode raw image bytes into a Bitmap and write a Bitmap to a file as PNG.
 */
package com.bribevik.bribevikBaoXiao.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static Bitmap decodeBitmap(byte[] data) {
        // Decodes the whole array. BitmapFactory returns null for bytes it cannot decode, and a
        // null array throws before decoding starts.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 以PNG格式保存图片
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        // Try-with-resources closes the stream even if compress fails. An IOException is only
        // printed, so the caller gets no sign that the file was not written. PNG is lossless, so
        // the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
