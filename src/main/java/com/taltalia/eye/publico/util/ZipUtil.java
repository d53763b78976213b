package com.taltalia.eye.publico.util;

import com.taltalia.qvlib.util.QvZipUtil;

/**
 * 描述: 压缩(日志导出)
 */
public class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Packs a file or a folder (recursively) into the zip at zipPath; entries start at the
     * source's own name. Returns zipPath.
     */
    public static String zipFolder(String srcPath, String zipPath) throws Exception {
        return QvZipUtil.zipFolder(srcPath, zipPath);
    }
}
