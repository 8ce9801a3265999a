/*
 * Gives the app's private files path and creates folders on demand.
 */
package com.zenratra.utils;

import android.content.Context;

import java.io.File;

/**
 * The library's own file folder.
 */
public class ConfigStore {

    /**
     * The app's private files folder, where downloaded resources go.
     */
    public static String getDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the folder already exists or mkdirs made it. False otherwise, for example when
        // path is a file.
        return dir.isDirectory() || dir.mkdirs();
    }
}
