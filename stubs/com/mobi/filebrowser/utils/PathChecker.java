// Stand-in for the folder browser's path check: a saved folder is valid while it is a writable
// directory under an existing root.
package com.mobi.filebrowser.utils;

import android.content.Context;

import java.io.File;

public final class PathChecker {
    private PathChecker() {}

    public static boolean isValidPath(Context context, String rootPath, String folderPath) {
        if (rootPath == null || rootPath.isEmpty() || !folderPath.startsWith(rootPath)) return false;
        File folder = new File(folderPath);
        return new File(rootPath).isDirectory() && folder.isDirectory() && folder.canWrite();
    }
}
