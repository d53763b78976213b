/*
 * Stand-in for the native player SDK's media search result (no registry serves that SDK): the
 * search parameters and the files found.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QvSearchMedia implements Serializable {
    private QvSearchParam searchParam;
    private List<QvMediaFile> fileList = new ArrayList<>();

    public QvSearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(QvSearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public List<QvMediaFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<QvMediaFile> fileList) {
        this.fileList = fileList;
    }

    public int getCount() {
        return fileList == null ? 0 : fileList.size();
    }
}
