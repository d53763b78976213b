/*
 * Writes one or more files or directory trees into a single zip archive at a given path. Both
 * zipFolder overloads open the output stream, split each source path into a parent prefix and a
 * last name, and pass these to the recursive zipFiles, so entry names start at the source's own
 * name rather than at its full path. They then finish and close the stream and return the archive
 * path. zipFiles copies regular files into entries, recurses into directories and adds an explicit
 * entry only for empty directories.
 */
package com.taltalia.qvlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class QvZipUtil {
    public static final int ZIP_SUCCEED = 0;

    /**
     * 文件夹压缩
     *
     * @param srcFolderPath 要压缩的文件夹路径
     * @param zipPath       压缩目标路径
     */
    public static String zipFolder(String srcFolderPath, String zipPath) throws Exception {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            File file = new File(srcFolderPath);
            // getParent is null for a bare name, so "logs" gives prefix "" and name "logs", while
            // "/data/logs" gives prefix "/data/" and name "logs", and its files are stored as
            // "logs/a.txt".
            zipFiles(file.getParent() == null ? "" : file.getParent() + File.separator, file.getName(), zipOutputStream);
            zipOutputStream.finish();
        } finally {
            // Closing in finally releases the archive file even when zipping throws, and the
            // exception still reaches the caller.
            zipOutputStream.close();
        }
        return zipPath;
    }

    /**
     * 多个文件夹压缩
     *
     * @param zipPath 压缩目标路径
     * @param files 要压缩的文件夹
     * */
    public static String zipFolder(String zipPath, String ...files) throws Exception {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            for (String file : files) {
                File zipFile = new File(file);
                // Each source keeps only its own last name as its root, so two sources with the
                // same last name produce the same entry names, and putNextEntry rejects a
                // duplicate name with a ZipException.
                zipFiles(zipFile.getParent() == null ? "" : zipFile.getParent() + File.separator, zipFile.getName(), zipOutputStream);
            }
            zipOutputStream.finish();
        } finally {
            zipOutputStream.close();
        }
        return zipPath;
    }

    /**
     * 压缩文件，目录递归压缩
     */
    private static void zipFiles(String folderPath, String fileName, ZipOutputStream zipOutputStream) throws Exception {
        LogUtil.i("zipFiles: " + folderPath + " : " + fileName);
        if (zipOutputStream == null) return;
        File file = new File(folderPath + fileName);
        if (file.isFile()) {
            // The entry name is the path relative to the prefix, joined with File.separator during
            // recursion.
            ZipEntry zipEntry = new ZipEntry(fileName);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputStream.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1)
                    zipOutputStream.write(buffer, 0, len);
                zipOutputStream.closeEntry();
            } finally {
                inputStream.close();
            }
        } else {
            // For a path that is neither a readable directory nor a file, list() returns null, and
            // the length check then throws a NullPointerException.
            String[] fileList = file.list();
            if (fileList.length <= 0) {
                // An empty directory would otherwise leave no trace in the archive, so it gets an
                // entry whose name ends in a separator; non-empty directories are implied by their
                // children's names.
                ZipEntry zipEntry = new ZipEntry(fileName + File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }

            for (String s : fileList) {
                // The prefix stays fixed while the name grows, so nested files keep names relative
                // to the source root.
                zipFiles(folderPath, fileName + File.separator + s, zipOutputStream);
            }
        }
    }


}
