/*
 * Holds one process-wide Bitmap that screens hand to each other, plus a list of temporary file
 * paths that are deleted together. Callers choose whether replacing or clearing the Bitmap also
 * recycles it, so ownership of the pixels decides which method to call. Temporary paths build up
 * through addTempFiles until deleteTempFiles removes the files and empties the list.
 */
package com.ixberix.solralin.common;

import android.graphics.Bitmap;

import com.ixberix.solralin.tools.ImageTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片临时存储位置
 * 
 */
public class CommonPhoto {

    /**
     * 当前所需图片
     */
    private static Bitmap mBitmap = null;

    /**
     * 临时文件列表
     */
    public static List<String> tempFileList = new ArrayList<String>();

    /**
     * 判断当前是否存在所需图片
     */
    public static boolean isExist() {
        // Tests only for a non-null reference, so a Bitmap that has already been recycled still
        // counts as existing.
        return mBitmap == null ? false : true;
    }

    public static Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * With isRecycle false, the previous Bitmap is replaced without being recycled, and whoever
     * still holds it must release it.
     */
    public static void setBitmap(Bitmap mBitmap, boolean isRecycle) {
        if (isRecycle) {
            if (CommonPhoto.mBitmap != null && CommonPhoto.mBitmap.isRecycled() == false) {
                CommonPhoto.mBitmap.recycle();
            }
        }
        CommonPhoto.mBitmap = mBitmap;
    }

    /**
     * Drops the reference without recycling, for when other code still draws the Bitmap.
     */
    public static void setBitmapNull() {
        CommonPhoto.mBitmap = null;
    }

    /**
     * Recycles only a live Bitmap, so calling this twice or on null does nothing harmful; the
     * reference ends up null in every case.
     */
    public static void recycleBitmap() {
        if (CommonPhoto.mBitmap != null && CommonPhoto.mBitmap.isRecycled() == false) {
            CommonPhoto.mBitmap.recycle();
            CommonPhoto.mBitmap = null;
            System.gc();
        }
        CommonPhoto.mBitmap = null;
    }

    public static void addTempFiles(String fileName) {
        if (tempFileList != null) {
            tempFileList.add(fileName);
        }
    }

    /**
     * Passes each stored path to ImageTools.deleteFile, then clears the list so the same paths are
     * not deleted again on a later call.
     */
    public static void deleteTempFiles() {
        if (tempFileList != null && tempFileList.size() > 0) {
            for (int i = 0; i < tempFileList.size(); i++) {
                ImageTools.deleteFile(tempFileList.get(i));
            }
        }
        tempFileList.clear();
    }

}
