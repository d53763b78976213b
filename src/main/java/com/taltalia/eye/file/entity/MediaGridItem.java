package com.taltalia.eye.file.entity;

import com.taltalia.eye.publico.entity.BaseItem;

import java.io.Serializable;

/**
 * One local media file in the file manager: a snapshot or a recording.
 * <p>
 * type is FileUtil.TYPE_IMAGE (0) or FileUtil.TYPE_VIDEO (1); time is the day the file belongs to
 * (FileUtil.SECTION_DATE_FORMAT) and section the number of that day's group in the grid, so that
 * files of one day share one sticky header. The list is handed to PhotoPagerActivity as a
 * serializable extra.
 */
public class MediaGridItem extends BaseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String fileName;
    private int type;
    private String time;
    private int section;

    public MediaGridItem() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
