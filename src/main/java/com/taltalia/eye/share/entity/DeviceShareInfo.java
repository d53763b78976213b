/*
 * Carries one device share between screens: who owns the device, its share code, link and expiry,
 * usage counts, and the permissions being granted. Permissions are held as a map from permission
 * code to a selected flag, and getPowers/setPowers turn that map into a comma-separated code
 * string and back. The per-permission getters and setters edit the same map for UI toggles. The
 * class implements Parcelable so it can travel as an Intent extra, and the Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.taltalia.eye.share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvlib.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceShareInfo implements Parcelable {

    /**
     * Used as the Intent extra key when DeviceShareManager opens ShareAcceptActivity with this
     * object.
     */
    public static final String NAME = "device_share_info";
    private String uid;
    private String shareCode;
    private String oemId;
    private String from;
    private String appVersion;
    private String ownerId;
    private String url;
    /**
     * Compared against SDKConfig.getLoginMode() in DeviceShareManager; a share whose type differs
     * from the current login mode is rejected with a toast.
     */
    private int type;
    public static final String FROM_QR_INVITE = "QrInvite";
    public static final String FROM_MSG_INVITE = "MsgInvite";

    //分享权限
    private static final String VIDEO_PREVIEW = "1"; //实时视频
    private static final String VIDEO_PLAYBACK = "3"; //录像
    private static final String ALARM_PUSH = "4"; //报警推送
    private static final String UNLOCK = "1001"; //开锁

    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel in) {
            return new DeviceShareInfo(in);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };

    public DeviceShareInfo() { }

    /**
     * The read order here must match writeToParcel field for field, since a Parcel has no field
     * names; adding or moving a field in only one of the two methods shifts every later value.
     */
    protected DeviceShareInfo(Parcel in) {
        uid = in.readString();
        oemId = in.readString();
        from = in.readString();
        appVersion = in.readString();
        ownerId = in.readString();
        type = in.readInt();
        shareCode = in.readString();
        url = in.readString();
        name = in.readString();
        expireTime = in.readString();
        expireMinutes = in.readString();
        count = in.readInt();
        limits = in.readInt();
        id = in.readString();
        // The map is stored as an entry count followed by that many key/value pairs, so this count
        // tells the loop how many pairs to consume.
        int size = in.readInt();
        powersMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // readValue returns an Object, so it is cast back to the Boolean that writeValue
            // stored for the entry.
            powersMap.put(in.readString(), (Boolean) in.readValue(Boolean.class.getClassLoader()));
        }
        isAllPermission = in.readByte() != 0;
    }

    /**
     * Builds a share from an invite result: the invite page becomes url and the invite code
     * becomes shareCode. Every other field keeps its default, so type stays 0, from is null and no
     * permissions are selected.
     */
    public DeviceShareInfo(String uid, QvShareInviteInfo info) {
        this.uid = uid;
        this.url = info.getInvitePage();
        this.shareCode = info.getInviteCode();
        this.ownerId = info.getOwnerId();
        this.expireMinutes = info.getExpireMinutes();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Maps a permission code to whether it is selected. A code that is missing and a code mapped
     * to false both count as not granted everywhere in this class.
     */
    private Map<String, Boolean> powersMap = new HashMap<>();
    private String name; //分享名称
    private String expireTime;
    private String expireMinutes;
    private int count; //次数
    private int limits; //总次数
    private String id; //id
    private boolean isAllPermission;// 判定是否选择了全权限，选择全权限，权限格式为："0,1,2,3,4,5,9999"

    /**
     * Emits the selected codes in a fixed order (1, 3, 4, 1001), whatever order the map holds them
     * in, joined by commas with no leading comma. For example {"1":true, "3":false, "1001":true}
     * gives "1,1001". When isAllPermission is set, the fixed all-permission string is returned and
     * the map is ignored.
     */
    public String getPowers() {
        if (isAllPermission) {
            return "0,1,2,3,4,5,9999";
        }
        StringBuilder powers = new StringBuilder();
        // Checking for null first matters because unboxing a missing Boolean inside the condition
        // would throw a NullPointerException.
        if (powersMap.get(VIDEO_PREVIEW) != null && powersMap.get(VIDEO_PREVIEW)) {
            powers.append(VIDEO_PREVIEW);
        }
        if (powersMap.get(VIDEO_PLAYBACK) != null && powersMap.get(VIDEO_PLAYBACK)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(VIDEO_PLAYBACK);
        }
        if (powersMap.get(ALARM_PUSH) != null && powersMap.get(ALARM_PUSH)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(ALARM_PUSH);
        }

        if (powersMap.get(UNLOCK) != null && powersMap.get(UNLOCK)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(UNLOCK);
        }

        LogUtil.i("getPowers: "+powers.toString());
        return powers.toString();
    }

    /**
     * Replaces the whole selection, because the map is cleared first. Null or empty input leaves
     * nothing selected, and codes other than the four known ones are dropped. For example " 1 ,
     * 1001 " is trimmed and split into ["1","1001"], which selects preview and unlock. Passing
     * "0,1,2,3,4,5,9999" selects only 1, 3 and 4. isAllPermission is not touched.
     */
    public void setPowers(String powers) {
        powersMap.clear();
        if (!TextUtils.isEmpty(powers)) {
            // 权限以逗号分隔，按整项匹配，避免 "1001" 被当作 "1"
            List<String> powerList = Arrays.asList(powers.trim().split("\\s*,\\s*"));
            if (powerList.contains(VIDEO_PREVIEW)) {
                powersMap.put(VIDEO_PREVIEW, true);
            }
            if (powerList.contains(VIDEO_PLAYBACK)) {
                powersMap.put(VIDEO_PLAYBACK, true);
            }
            if (powerList.contains(ALARM_PUSH)) {
                powersMap.put(ALARM_PUSH, true);
            }
            if (powerList.contains(UNLOCK)) {
                powersMap.put(UNLOCK, true);
            }
        }

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimits() {
        return limits;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The same null-safe read as in getPowers; an absent key yields false instead of an unboxing
     * exception.
     */
    public boolean getPermissionPreview() {
        return powersMap.get(VIDEO_PREVIEW) != null && powersMap.get(VIDEO_PREVIEW);
    }

    /**
     * Stores an explicit false when the option is deselected. getPowers treats that the same as a
     * missing key.
     */
    public void setPermissionPreview(boolean selected) {
        powersMap.put(VIDEO_PREVIEW, selected);
    }

    public boolean getPermissionAlarm() {
        return powersMap.get(ALARM_PUSH) != null && powersMap.get(ALARM_PUSH);
    }

    public void setPermissionAlarm(boolean selected) {
        powersMap.put(ALARM_PUSH, selected);
    }

    public boolean getPermissionUnlock() {
        return powersMap.get(UNLOCK) != null && powersMap.get(UNLOCK);
    }

    public void setPermissionUnlock(boolean selected) {
        powersMap.put(UNLOCK, selected);
    }


    public boolean getPermissionPlayback() {
        return powersMap.get(VIDEO_PLAYBACK) != null && powersMap.get(VIDEO_PLAYBACK);
    }

    public void setPermissionPlayback(boolean selected) {
        powersMap.put(VIDEO_PLAYBACK, selected);
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public boolean isAllPermission() {
        return isAllPermission;
    }

    /**
     * The permission map is left as it is. While the flag is true, getPowers ignores the map;
     * clearing the flag brings the previous selection back.
     */
    public void setAllPermission(boolean allPermission) {
        isAllPermission = allPermission;
    }

    @Override
    public String toString() {
        return "DeviceShareInfo{" +
                "uid='" + uid + '\'' +
                ", oemId='" + oemId + '\'' +
                ", from='" + from + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", type=" + type +
                ", shareCode='" + shareCode + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", expireMinutes='" + expireMinutes + '\'' +
                ", count=" + count +
                ", limits=" + limits +
                ", id='" + id + '\'' +
                ", powersMap=" + powersMap +
                ", isAllPermission=" + isAllPermission +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract the Parcel constructor relies on; keep the two lists
        // identical.
        dest.writeString(uid);
        dest.writeString(oemId);
        dest.writeString(from);
        dest.writeString(appVersion);
        dest.writeString(ownerId);
        dest.writeInt(type);
        dest.writeString(shareCode);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(expireTime);
        dest.writeString(expireMinutes);
        dest.writeInt(count);
        dest.writeInt(limits);
        dest.writeString(id);
        // The count goes first so the reader knows how many key/value pairs follow.
        dest.writeInt(powersMap.size());
        for (Map.Entry<String, Boolean> entry : powersMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeByte((byte) (isAllPermission ? 1 : 0));
    }
}
