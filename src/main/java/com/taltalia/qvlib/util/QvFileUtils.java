package com.taltalia.qvlib.util;

import java.io.File;

/**
 * File and folder helpers; paths may be null or empty, which count as failures.
 */
public class QvFileUtils {

    private QvFileUtils() {
    }

    /**
     * @return true when the folder exists afterwards (made, with its parents, when missing)
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (isEmpty(dirPath)) return false;
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     *
     * @return true when nothing is left at the path
     */
    public static boolean deleteFile(String path) {
        if (isEmpty(path)) return false;
        return deleteRecursively(new File(path));
    }

    /**
     * Empties a folder, keeping the folder itself.
     *
     * @return true when the folder is empty afterwards (or does not exist)
     */
    public static boolean delAllFile(String dirPath) {
        if (isEmpty(dirPath)) return false;
        File dir = new File(dirPath);
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteRecursively(child);
            }
        }
        return ok;
    }

    /**
     * Moves the file to newPath, replacing a file already there and making missing folders.
     *
     * @return true when the file is now at newPath
     */
    public static boolean renameFile(String oldPath, String newPath) {
        if (isEmpty(oldPath) || isEmpty(newPath)) return false;
        File from = new File(oldPath);
        File to = new File(newPath);
        if (!from.exists()) return false;
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) return true;
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        if (to.exists() && !to.delete()) return false;
        return from.renameTo(to);
    }

    public static boolean isFileExists(String path) {
        return !isEmpty(path) && new File(path).exists();
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) return true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
