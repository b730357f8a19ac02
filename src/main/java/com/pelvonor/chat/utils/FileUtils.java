package com.pelvonor.chat.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /** Deletes the file if it is there; true when it is gone afterwards. */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }
}
