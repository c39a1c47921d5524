// Stand-in for the common_util_lib library (com.sincerly), which no registry serves: only the members this
// app calls.
package com.sincerly.common_util_lib;

import android.graphics.Bitmap;

/**
 * 图片处理.
 */
public class BitmapUtils {

    /** 从中间裁出边长为短边的正方形; bitmap 为 null 时返回 null. */
    public static Bitmap imageCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
    }
}
