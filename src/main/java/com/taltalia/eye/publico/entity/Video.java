/*
 * Holds the state of one playback session for recorded video: the search range, the recording
 * segments returned by one of two search result types, the current segment index, and seek and
 * play positions. Calling setHsData or setQvData rebuilds the single timeShaftData list that the
 * time axis shows, so whichever setter ran last decides its contents. hsData is walked one segment
 * at a time through dataIndex with hasNext, next and getCurrentFile, while qvData supplies the
 * begin and end calendars. The date getters copy startDate or endDate into player date structs
 * field by field, and updateQvSearchMedia rewrites the file URLs in place.
 */
package com.taltalia.eye.publico.entity;

import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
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

public class Video {

    /**
     * These are final but not static, so they can only be read through an instance.
     */
    public final int LOCAL_VIDEO = 1;//本地回放
    public final int REMOTE_VIDEO = 2;//远程回放

    private long id;
    private int type;
    private String name;
    private String path;  //本地回放为具体文件路径 ，远程回放为设备通道id
    private String deviceId;
    private int recordType; //录像类型
    private List<TVideoFile> hsData;//橙色搜索回来的数据
    private QvSearchMedia qvData;//奇微搜索回来的数据

    /**
     * Indexes hsData only; next() advances it and getCurrentFile() reads at it.
     */
    private int dataIndex;  //当前文件在list中的index
    private long currentOffset;//当前视频播放的当前时间
    private long seek; //点击时间轴点需要播放的点
    private boolean isNeedSeekToStart;//点击和左右箭头是否跳段，跳段之后就不走自动往下播放
    private Date startDate;
    private Date endDate;
    private Calendar currentPlayCalendar;
    private Calendar seekCalendar;//点击时间轴之后要seek到的时间
    private boolean isNeedSendSeekCmd;//点击时间轴之后是否需要发送seek命令
    /**
     * Shared by both converters and reused in place, so a list returned earlier by
     * getTimeShaftData shows the new items after the next setHsData or setQvData.
     */
    private List<TimeShaftRegionItem> timeShaftData;//本地和远程时间轴转换后的数据，真正显示的数据
    private TVideoFile currentFile;//源数据List中当前需要播放的对象

    /**
     * hsData starts as an empty list so that hasNext() and next() can call size() without a null
     * check; qvData stays null until it is set or created by getQvData().
     */
    public Video(){
        super();
        hsData = new ArrayList<>();
    }

    /**
     * A null searchParam leaves recordType at 0 and both dates null, so every start and end date
     * getter then returns null.
     */
    public Video(SearchParam searchParam){
        super();
        hsData = new ArrayList<>();
        if(searchParam == null)
            return;
        recordType = searchParam.getRecordType();
        startDate = QvTimeUtils.string2Date(searchParam.getStartTime());
        endDate = QvTimeUtils.string2Date(searchParam.getEndTime());
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<TVideoFile> getHsData() {
        return hsData;
    }

    public QvSearchMedia getQvData() {
        // Creates an empty result and stores it, so callers never get null; after this call
        // getPlayBeginCalendar and getPlayEndCalendar find a non-null qvData but still return null
        // while its file list is empty.
        if(qvData == null){
            qvData = new QvSearchMedia();
        }
        return qvData;
    }

    public void setQvData(QvSearchMedia qvData){
        this.qvData = qvData;
        // Replaces any time axis items built earlier from hsData.
        convertQvData2TimeShaftData(qvData);
    }

    public Calendar getSeekCalendar() {
        return seekCalendar;
    }

    public void setSeekCalendar(Calendar seekCalendar) {
        this.seekCalendar = seekCalendar;
    }

    public boolean isNeedSendSeekCmd() {
        return isNeedSendSeekCmd;
    }

    public void setNeedSendSeekCmd(boolean needSendSeekCmd) {
        isNeedSendSeekCmd = needSendSeekCmd;
    }

    public Calendar getCurrentPlayCalendar() {
        return currentPlayCalendar;
    }

    public void setCurrentPlayCalendar(Calendar currentPlayCalendar) {
        this.currentPlayCalendar = currentPlayCalendar;
    }

    public void setHsData(List<TVideoFile> hsData) {
        this.hsData = hsData;
        // Rebuilds the time axis from these files; dataIndex keeps its old value.
        convertHsData2TimeShaftData(hsData);
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public TVideoFile getCurrentFile() {
        // Returns null when the list is empty or the index is past the end. Otherwise it also
        // caches the file in currentFile, which makes getName() return that file's name from then
        // on.
        if(hsData != null && hsData.size() > 0 && dataIndex < hsData.size()) {
            currentFile = hsData.get(dataIndex);
            return currentFile;
        }
        return null;
    }

    public void setCurrentFile(TVideoFile currentFile){
        this.currentFile = currentFile;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(long currentOffset) {
        this.currentOffset = currentOffset;
    }

    public boolean isNeedSeekToStart() {
        return isNeedSeekToStart;
    }

    public void setNeedSeekToStart(boolean needSeekToStart) {
        isNeedSeekToStart = needSeekToStart;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean hasNext() {
        // False only when the list is non-empty and the index sits on the last item. For example,
        // with 3 files, index 1 gives true and index 2 gives false. An empty list gives true, but
        // next() checks the size itself and returns null.
        return !(hsData.size() > 0 && dataIndex == hsData.size() - 1);
    }

    public TVideoFile next() {
        if(hsData.size() > 0)
            if(hasNext()) {
                // The pre-increment moves dataIndex before the read, so from index 1 this returns
                // element 2 and leaves dataIndex at 2.
                return hsData.get(++dataIndex);
            } else
                return null;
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
        // A cached current file, set by getCurrentFile or setCurrentFile, takes priority over the
        // name field.
        if(currentFile != null)
            return currentFile.FileName;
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

    /**
     * Calendar months are zero-based, hence the +1. For example, 5 March at 14:30:07 gives month 3
     * (Calendar value 2), day 5, hour 14, minute 30 and second 7, read in the default time zone.
     * The values fit the short and byte fields.
     */
    public Date_Time getStartDate_Time() {
        Date_Time startTime = new Date_Time();
        if(startDate != null) {
            Calendar calStart = Calendar.getInstance();
            calStart.setTime(startDate);
            startTime.year = (short) calStart.get(Calendar.YEAR);
            startTime.month = (short) (calStart.get(Calendar.MONTH) + 1);
            startTime.day = (byte) calStart.get(Calendar.DATE);
            startTime.hour = (byte) calStart.get(Calendar.HOUR_OF_DAY);
            startTime.minute = (byte) calStart.get(Calendar.MINUTE);
            startTime.second = (byte) calStart.get(Calendar.SECOND);
        } else
            return null;
        return startTime;
    }

    public Date_Time getEndDate_Time() {
        // The struct is built first, but the method returns null if endDate is unset.
        Date_Time endTime = new Date_Time();
        if(endDate != null) {
            Calendar calStart = Calendar.getInstance();
            calStart.setTime(endDate);
            endTime.year = (short) calStart.get(Calendar.YEAR);
            endTime.month = (short) (calStart.get(Calendar.MONTH) + 1);
            endTime.day = (byte) calStart.get(Calendar.DATE);
            endTime.hour = (byte) calStart.get(Calendar.HOUR_OF_DAY);
            endTime.minute = (byte) calStart.get(Calendar.MINUTE);
            endTime.second = (byte) calStart.get(Calendar.SECOND);
        } else
            return null;
        return endTime;
    }

    /**
     * Same conversion as getStartDate_Time but into int fields, so no narrowing casts are needed;
     * iMinsecond is left at its default.
     */
    public TDateTime getStartTDateTime() {
        TDateTime startTime = new TDateTime();
        if(startDate != null) {
            Calendar calStart = Calendar.getInstance();
            calStart.setTime(startDate);
            startTime.iYear = calStart.get(Calendar.YEAR);
            startTime.iMonth = calStart.get(Calendar.MONTH) + 1;
            startTime.iDay = calStart.get(Calendar.DATE);
            startTime.iHour = calStart.get(Calendar.HOUR_OF_DAY);
            startTime.iMinute = calStart.get(Calendar.MINUTE);
            startTime.iSecond = calStart.get(Calendar.SECOND);
        } else
            return null;
        return startTime;
    }

    public TDateTime getEndTDateTime() {
        TDateTime endTime = new TDateTime();
        if(endDate != null) {
            Calendar calStart = Calendar.getInstance();
            calStart.setTime(endDate);
            endTime.iYear = calStart.get(Calendar.YEAR);
            endTime.iMonth = calStart.get(Calendar.MONTH) + 1;
            endTime.iDay = calStart.get(Calendar.DATE);
            endTime.iHour = calStart.get(Calendar.HOUR_OF_DAY);
            endTime.iMinute = calStart.get(Calendar.MINUTE);
            endTime.iSecond = calStart.get(Calendar.SECOND);
        } else
            return null;
        return endTime;
    }

    /**
     * Uses the first segment's own start fields, not startDate, so the result can be later than
     * the searched start.
     */
    public TDateTime getFirstFileBeginTime(){
        TDateTime firstFileTime = null;
        if(hsData != null && hsData.size() > 0) {
            firstFileTime = getTVideoFileBeginTime(hsData.get(0));
        }
        return firstFileTime;
    }

    /**
     * 此处返回的是录像文件中的第一段录像的开始时间，而不是设置的开始时间
     */
    public TDateTime getPlayBeginTime() {
        return getFirstFileBeginTime();

    }

    public TDateTime getTVideoFileBeginTime(TVideoFile file){
        if(file == null)
            return null;
        TDateTime fileStartTime = new TDateTime();
        // Copies the s-prefixed start fields of the file and sets milliseconds to zero explicitly.
        fileStartTime.iYear = file.syear;
        fileStartTime.iMonth = file.smonth;
        fileStartTime.iDay = file.sday;
        fileStartTime.iHour = file.shour;
        fileStartTime.iMinute = file.sminute;
        fileStartTime.iSecond = file.ssecond;
        fileStartTime.iMinsecond = 0;
        return fileStartTime;
    }

    /**
     * 此处返回的是录像文件中的最后一段录像的结束时间，而不是设置的结束时间（endDate）
     */
    @Deprecated
    public TDateTime getPlayEndTime() {
        // Takes the end fields of the last segment in list order.
        if(hsData != null && hsData.size() > 0) {
            return getTVideoFileEndTime(hsData.get(hsData.size() - 1));
        }
        return null;
    }

    private TDateTime getTVideoFileEndTime(TVideoFile file){
        if(file == null)
            return null;
        TDateTime fileEndTime = new TDateTime();
        // Same copy as the begin-time helper, but from the e-prefixed end fields.
        fileEndTime.iYear = file.eyear;
        fileEndTime.iMonth = file.emonth;
        fileEndTime.iDay = file.eday;
        fileEndTime.iHour = file.ehour;
        fileEndTime.iMinute = file.eminute;
        fileEndTime.iSecond = file.esecond;
        fileEndTime.iMinsecond = 0;
        return fileEndTime;
    }

    public long getSeek() {
        return seek;
    }

    public void setSeek(long seek) {
        this.seek = seek;
    }

    public List<TimeShaftRegionItem> getTimeShaftData() {
        if(timeShaftData == null)
            return new ArrayList<>();
        return timeShaftData;
    }

    private void convertHsData2TimeShaftData(List<TVideoFile> hsData) {
        // The list is cleared instead of reallocated, so anyone holding the old reference sees the
        // update. A null input leaves it empty, not null.
        if(timeShaftData == null) {
            timeShaftData = new ArrayList<>();
        } else {
            timeShaftData.clear();
        }
        if(hsData == null)
            return;
        for(TVideoFile tVideoFile : hsData) {
            timeShaftData.add(QvDateTimeUtil.convertTimeShaftRegionItem(tVideoFile));
        }
    }

    private void convertQvData2TimeShaftData(QvSearchMedia qvData) {
        if(timeShaftData == null) {
            timeShaftData = new ArrayList<>();
        } else {
            timeShaftData.clear();
        }
        if(qvData == null)
            return;
        // A null or empty file list leaves the axis empty.
        if(qvData.getFileList() != null && qvData.getFileList().size() > 0){
            for(QvMediaFile qvMediaFile : qvData.getFileList()) {
                timeShaftData.add(QvMediaFileUtil.convertTimeShaftRegionItem(qvMediaFile));
            }
        }
    }

    public Calendar getPlayEndCalendar(){
        // Reads only qvData, so a session filled only through setHsData gets null here.
        if(qvData == null)
            return null;
        if(qvData.getFileList() != null && qvData.getFileList().size() > 0){
            return qvData.getFileList().get(qvData.getFileList().size() - 1).getEndTime().toCalendar();
        }
        return null;
    }

    public Calendar getPlayBeginCalendar(){
        if(qvData == null)
            return null;
        if(qvData.getFileList() != null && qvData.getFileList().size() > 0){
            // The begin time is the first file's start in list order.
            return qvData.getFileList().get(0).getStartTime().toCalendar();
        }
        return null;
    }

    /**
     * 将每个文件url中"oldToken:"之后到最后一个"@"之间的内容替换为loginId
     */
    public void updateQvSearchMedia(String oldToken, String loginId){
        // The guard checks getCount() rather than the size of the file list.
        if(qvData == null || qvData.getCount() <= 0) {
            return;
        }
        try{
            for(QvMediaFile qvMediaFile : qvData.getFileList()) {
                String url = qvMediaFile.getUrl();
                // Trace with url "x/tok:old@h" and oldToken "tok": tokenIndex is 2, start is
                // 2+3+1=6, the last '@' is at 9, and the url becomes "x/tok:" + loginId + "@h".
                // URLs without "tok:" are skipped.
                int tokenIndex = url.indexOf(oldToken + ":");
                if(tokenIndex < 0) {
                    continue;
                }
                int start = tokenIndex + oldToken.length() + 1;
                // If there is no '@' after start, substring throws. The catch below then ends the
                // loop: files already rewritten keep their new URLs, and the remaining ones are
                // left unchanged.
                int end = url.lastIndexOf("@");
                String oldValue = url.substring(start, end);
                // Only the part between the markers is swapped for loginId.
                qvMediaFile.setUrl(url.substring(0, start) + loginId + url.substring(end));
            }
        }catch (Exception e){
            // Only the message is logged; nothing signals the caller that the rewrite stopped
            // partway.
            LogUtil.e("updateQvSearchMedia e = " + e.getMessage());
        }
    }
}
