/*
 * Holds playback state for one video search. The constructor takes the time range and record type
 * from a SearchParam. Results arrive either as a TVideoFile list walked by dataIndex through
 * hasNext, next and getCurrentFile, or as a QvSearchMedia. setHsData and setQvData both rebuild
 * the same timeShaftData list of timeline regions, so whichever ran last decides what
 * getTimeShaftData returns. Start and end Dates are converted on demand into the player's
 * Date_Time fields. The seek flags, current position and seek offset are simply stored for
 * callers.
 */
package com.taltalia.eye.publico.entity;

import com.Player.Source.Date_Time;
import com.Player.Source.TDownFrame;
import com.Player.Source.TVideoFile;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.eye.sdk.qv.util.QvDateTimeUtil;
import com.taltalia.eye.sdk.qv.util.QvMediaFileUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Picture {
    private TDownFrame tDownFrame;
    private String path;
    public String name;
    private Date starttime;
    private Date endtime;
    private int type;
    private long id;
    private long currentPos;
    private long seek;
    public final int LOCAL_VIDEO = 1;// 本地回放
    public final int REMOTE_VIDEO = 2;// 远程回放
    /**
     * Starts as an empty list; setHsData can replace it with any list, including null.
     */
    private List<TVideoFile> hsData = new ArrayList<>();
    private List<TimeShaftRegionItem> timeShaftData;
    public int fileSize;
    /**
     * Cursor into hsData, starting at 0. setDataIndex stores any value without checking it against
     * the list size.
     */
    private int dataIndex;
    private QvSearchMedia qvData;
    private String deviceid;

    // 搜索该视频查询参数的录制类型
    private int recordType;
    private TVideoFile currentFile;
    private boolean isNeedSeekToStart;
    private boolean isTimeNeedSeekToStart;

    public Picture() {
    }

    /**
     * With a null argument every field keeps its default, so the start and end getters return
     * null.
     */
    public Picture(SearchParam searchParam) {
        if (searchParam == null) {
            return;
        }
        recordType = searchParam.getRecordType();
        starttime = QvTimeUtils.string2Date(searchParam.getStartTime());
        endtime = QvTimeUtils.string2Date(searchParam.getEndTime());
    }

    public boolean isTimeNeedSeekToStart() {
        return isTimeNeedSeekToStart;
    }

    public void setTimeNeedSeekToStart(boolean timeNeedSeekToStart) {
        isTimeNeedSeekToStart = timeNeedSeekToStart;
    }

    public boolean isNeedSeekToStart() {
        return isNeedSeekToStart;
    }

    public void setNeedSeekToStart(boolean needSeekToStart) {
        isNeedSeekToStart = needSeekToStart;
    }

    public boolean hasNext() {
        // Returns false only for a non-empty list with the cursor on its last element. With 3
        // files, index 2 gives false and index 1 gives true. An empty list gives true, but next
        // still returns null for it.
        if (hsData.size() > 0 && dataIndex == hsData.size() - 1) {
            return false;
        }
        return true;
    }

    public TVideoFile next() {
        if (hsData.size() > 0 && hasNext()) {
            // The cursor advances before the read, so the first next() from index 0 returns the
            // second file. The file at index 0 is reached through getCurrentFile.
            dataIndex++;
            return hsData.get(dataIndex);
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<TVideoFile> getHsData() {
        return hsData;
    }

    public void setHsData(List<TVideoFile> hsData) {
        this.hsData = hsData;
        // This also replaces any timeline regions that setQvData built earlier.
        convertData2TimeShaftData(hsData);
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int index) {
        this.dataIndex = index;
    }

    public Date_Time getStarttime() {
        // The conversion uses a Calendar in the default time zone. Calendar months count from 0,
        // hence the +1: a March date gives month 3. The fields are narrowed to short and byte. The
        // Date_Time allocated above is discarded when no start time is set.
        Date_Time date = new Date_Time();
        if (starttime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(starttime);
            date.year = (short) calendar.get(Calendar.YEAR);
            date.month = (short) (calendar.get(Calendar.MONTH) + 1);
            date.day = (byte) calendar.get(Calendar.DATE);
            date.hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
            date.minute = (byte) calendar.get(Calendar.MINUTE);
            date.second = (byte) calendar.get(Calendar.SECOND);
            return date;
        } else {
            return null;
        }
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public Date getStartDateTime() {
        return starttime;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public long getSeek() {
        return seek;
    }

    public void setSeek(long pos) {
        this.seek = pos;
    }

    public Date_Time getEndtime() {
        // Uses the same conversion as getStarttime, applied to the end time.
        Date_Time date = new Date_Time();
        if (endtime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endtime);
            date.year = (short) calendar.get(Calendar.YEAR);
            date.month = (short) (calendar.get(Calendar.MONTH) + 1);
            date.day = (byte) calendar.get(Calendar.DATE);
            date.hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
            date.minute = (byte) calendar.get(Calendar.MINUTE);
            date.second = (byte) calendar.get(Calendar.SECOND);
            return date;
        } else {
            return null;
        }
    }

    public TVideoFile getCurrentFile() {
        if (hsData != null) {
            // This reads hsData at dataIndex every time and caches the result in currentFile. A
            // file passed to setCurrentFile is therefore never what this returns. An index at or
            // past the size gives null.
            if (hsData.size() > 0 && dataIndex < hsData.size()) {
                currentFile = hsData.get(dataIndex);
                return currentFile;
            }
            return null;
        }
        return null;
    }

    public void setCurrentFile(TVideoFile currentFile) {
        this.currentFile = currentFile;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public Date getEndDateTime() {
        return endtime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public List<TimeShaftRegionItem> getTimeShaftData() {
        // When no list has been built yet, this returns a new empty list each call, so anything
        // added to it is lost.
        return timeShaftData == null ? new ArrayList<TimeShaftRegionItem>() : timeShaftData;
    }

    private void convertData2TimeShaftData(List<TVideoFile> hsData) {
        // The same list object is reused, so a list a caller obtained earlier from
        // getTimeShaftData changes in place.
        if (timeShaftData == null) {
            timeShaftData = new ArrayList<>();
        } else {
            timeShaftData.clear();
        }
        if (hsData == null) {
            return;
        }
        for (TVideoFile file : hsData) {
            // One timeline region per file, in list order.
            timeShaftData.add(QvDateTimeUtil.convertTimeShaftRegionItem(file));
        }
    }

    /**
     * @return QvData
     * @Description: 获取 QvData
     */
    public QvSearchMedia getQvData() {
        // Returns a new empty QvSearchMedia when none is set, so this getter never returns null.
        return qvData == null ? new QvSearchMedia() : qvData;
    }

    /**
     * @Description: 设置 QvData
     */
    public void setQvData(QvSearchMedia qvData) {
        this.qvData = qvData;
        convertQvData2TimeShaftData(qvData);
    }

    private void convertQvData2TimeShaftData(QvSearchMedia qvData) {
        if (timeShaftData == null) {
            timeShaftData = new ArrayList<>();
        } else {
            timeShaftData.clear();
        }
        // A null result, a null file list or an empty file list all leave the timeline empty.
        if (qvData == null || qvData.getFileList() == null || qvData.getFileList().size() <= 0) {
            return;
        }
        for (QvMediaFile file : qvData.getFileList()) {
            timeShaftData.add(QvMediaFileUtil.convertTimeShaftRegionItem(file));
        }
    }

    public QvMediaFile getQvMediaFile(int index) {
        // An index equal to or above the file count returns null.
        if (getQvData() != null && getQvData().getFileList() != null && getQvData().getFileList().size() > index) {
            return getQvData().getFileList().get(index);
        } else {
            return null;
        }
    }

    public void updateQvSearchMedia(String fromUserName, String toUserName) {
        // Runs only when qvData is set and reports a count above zero. The whole loop is inside
        // one try, so the first exception is logged and the remaining files are left unchanged.
        if (qvData != null && qvData.getCount() > 0) {
            try {
                for (QvMediaFile qvMediaFile : qvData.getFileList()) {
                    String url = qvMediaFile.getUrl();
                    // URLs that do not contain fromUserName followed by ":" are skipped.
                    int tokenIndex = url.indexOf(fromUserName + ":");
                    if (tokenIndex < 0) {
                        continue;
                    }
                    // Replaces only the text between "fromUserName:" and the last "@". With
                    // "u1:p1@h" and "u1": start 0+2+1=3, end 5, giving "p1".
                    int start = tokenIndex + fromUserName.length() + 1;
                    // If the last "@" comes before start, substring throws, which ends the loop
                    // through the catch below.
                    String userName = url.substring(start, url.lastIndexOf("@"));
                    // Rebuilds the URL from its prefix up to the colon, then toUserName, then
                    // everything from the last "@". For example, "u1:p1@h" with toUserName "p2"
                    // becomes "u1:p2@h".
                    qvMediaFile.setUrl(url.substring(0, start) + toUserName + url.substring(start + userName.length()));
                }
            } catch (Exception e) {
                LogUtil.e("updateQvSearchMedia e = " + e.getMessage());
            }
        }
    }
}
