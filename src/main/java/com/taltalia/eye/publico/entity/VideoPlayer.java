/*
 * Holds the per-slot state of a multi-channel player view, keyed by an integer position. Each
 * slot's channel, player core, player item, video, device ability, speed control and record type
 * are kept in separate maps or sparse arrays. Several getters create an entry when it is missing,
 * so reading a slot can also add it. When slots are reordered, each swap method must be called,
 * because each one moves only its own collection. stopAllPc and getPcPosByPCamera act on or search
 * the player cores across all slots.
 */
package com.taltalia.eye.publico.entity;

import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.Player.Core.PlayerCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayer {

    //Player
    private volatile ConcurrentHashMap<Integer, Channel> channelMap = new ConcurrentHashMap<>();

    private volatile ConcurrentHashMap<Integer, QvPlayerCore> qvPlayerCoreMap = new ConcurrentHashMap<>();

    private volatile ConcurrentHashMap<Integer, PlayerItem> playerItemMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, Channel> getChannelMap() {
        // A setter may have stored null, so the getter puts an empty map back and callers never
        // get null.
        if (channelMap == null) {
            return channelMap = new ConcurrentHashMap<>();
        } else {
            return channelMap;
        }
    }

    public void setChannelMap(ConcurrentHashMap<Integer, Channel> channelMap) {
        this.channelMap = channelMap;
    }

    public ConcurrentHashMap<Integer, QvPlayerCore> getQvPcMap() {
        if (qvPlayerCoreMap == null) {
            return qvPlayerCoreMap = new ConcurrentHashMap<>();
        } else {
            return qvPlayerCoreMap;
        }
    }

    public void setQvPlayerCoreMap(ConcurrentHashMap<Integer, QvPlayerCore> qvPlayerCoreMap) {
        this.qvPlayerCoreMap = qvPlayerCoreMap;
    }

    public ConcurrentHashMap<Integer, PlayerItem> getPlayerItemMap() {
        if (playerItemMap == null) {
            return playerItemMap = new ConcurrentHashMap<>();
        } else {
            return playerItemMap;
        }
    }

    public void setPlayerItemMap(ConcurrentHashMap<Integer, PlayerItem> playerItemMap) {
        this.playerItemMap = playerItemMap;
    }

    /**
     * Holds playback speed per position. getSpeedCtrl fills a missing entry; isNormalPlayback only
     * reads it.
     */
    private SparseArray<SpeedCtrl> speedCtrlArray= new SparseArray<>();

    public SparseArray<SpeedCtrl> getSpeedCtrlArray() {
        return speedCtrlArray;
    }

    private void setSpeedCtrlArray(SparseArray<SpeedCtrl> speedCtrlArray) {
        this.speedCtrlArray = speedCtrlArray;
    }

    /**
     * Holds the record type per position. A position with no entry reads as -1 through
     * getChannelRecordType.
     */
    private SparseIntArray channelRecordTypeArray = new SparseIntArray();

    private SparseIntArray reconnectList = new SparseIntArray();

    private SparseIntArray smartList = new SparseIntArray();

    private SparseIntArray smartLightAbility = new SparseIntArray();

    /**
     * Starts true, so the smart-light check is needed until a caller clears it.
     */
    private boolean isNeedCheckSmartLight = true;

    private SparseArray<Video> videoArray = new SparseArray<>();

    public SparseBooleanArray isSearchingArray = new SparseBooleanArray();

    public SparseBooleanArray searchResultFlagArray = new SparseBooleanArray();

    @Deprecated
    public OnNeedStopPcListener needStopPcListener;

    private SparseArray<SearchParam> searchParamList = new SparseArray<>();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be built on a thread that has one.
     */
    public Handler handler = new Handler();

    private SparseArray<DeviceAbility> devAbilityArray = new SparseArray<>();

    @Deprecated
    private SparseArray<DevAbilityHs> devAbilityHsArray = new SparseArray<>();

    /**
     * Returns null for a slot with no channel.
     */
    public Channel getChannel(int channelId) {
        return getChannelMap().get(channelId);
    }

    public void setChannel(int channelId, Channel channel) {
        getChannelMap().put(channelId, channel);
    }

    public void removeChannel(int channelId) {
        getChannelMap().remove(channelId);
    }

    public QvPlayerCore getQvPc(int channelId) {
        return getQvPcMap().get(channelId);
    }

    public void setQvPc(int channelId, QvPlayerCore qvPc) {
        getQvPcMap().put(channelId, qvPc);
    }

    /**
     * Never returns null: a missing item is created and stored, so this call also adds the key to
     * the map.
     */
    public PlayerItem getPlayerItem(int channelId) {
        PlayerItem playerItem = getPlayerItemMap().get(channelId);

        if (playerItem == null) {
            playerItem = new PlayerItem();
            getPlayerItemMap().put(channelId, playerItem);
        }

        return playerItem;
    }

    /**
     * ConcurrentHashMap does not accept null values, so null is turned into a removal of the slot.
     */
    public void setPlayerItem(int channelId, PlayerItem playerItem) {
        if (playerItem != null) {
            getPlayerItemMap().put(channelId, playerItem);
        } else {
            getPlayerItemMap().remove(channelId);
        }
    }

    public void removePlayerItem(int channelId) {
        getPlayerItemMap().remove(channelId);
    }

    public List<ChannelCard> getChannelCardList() {
        List<Channel> channelList = getChannelList();
        List<ChannelCard> result = new ArrayList<>();

        for (Channel channel: channelList) {
            ChannelCard card = new ChannelCard(channel);
            result.add(card);
        }

        return result;
    }

    /**
     * Keys are copied to an array and sorted, so the list follows slot order. For example, keys
     * {3,0,1} give the channels at 0, 1 and 3.
     */
    public List<Channel> getChannelList() {
        if (channelMap == null || channelMap.size() == 0){

            return new ArrayList<>();
        }else {
            List<Channel> list = new ArrayList<>();
            int size = channelMap.keySet().size();
            Integer[] tc = new Integer[size];
            channelMap.keySet().toArray(tc);
            Arrays.sort(tc);
            for(int i = 0;i<size;i++) {
                Integer t = tc[i];

                Channel value = channelMap.get(t);
                // A slot removed after the key snapshot returns null and is skipped.
                if (value != null){
                    list.add(value);
                }
            }
            return list;
        }
    }

    /**
     * A null stored array is replaced here, so getChannelRecordType and setChannelRecordType
     * always have one to use.
     */
    public SparseIntArray getChannelRecordTypeArray() {
        if (channelRecordTypeArray == null) {
            channelRecordTypeArray = new SparseIntArray();
        }

        return channelRecordTypeArray;
    }

    public SparseIntArray getReconnectList() {
        return reconnectList;
    }

    public void setReconnectList(SparseIntArray reconnectList) {
        this.reconnectList = reconnectList;
    }

    public SparseIntArray getSmartList() {
        return smartList;
    }

    public void setSmartList(SparseIntArray smartList) {
        this.smartList = smartList;
    }

    public SparseIntArray getSmartLightAbility() {
        return smartLightAbility;
    }

    public void setSmartLightAbility(SparseIntArray smartLightAbility) {
        this.smartLightAbility = smartLightAbility;
    }

    public boolean isNeedCheckSmartLight() {
        return isNeedCheckSmartLight;
    }

    public void setNeedCheckSmartLight(boolean needCheckSmartLight) {
        isNeedCheckSmartLight = needCheckSmartLight;
    }

    public SparseArray<Video> getVideoArray() {
        if (videoArray == null) {
            videoArray = new SparseArray<>();
        }
        return videoArray;
    }

    public void setVideoArray(SparseArray<Video> videoArray) {
        this.videoArray = videoArray;
    }

    public SparseBooleanArray getIsSearchingArray() {
        return isSearchingArray;
    }

    public void setIsSearchingArray(SparseBooleanArray isSearchingArray) {
        this.isSearchingArray = isSearchingArray;
    }

    public SparseBooleanArray getSearchResultFlagArray() {
        return searchResultFlagArray;
    }

    public void setSearchResultFlagArray(SparseBooleanArray searchResultFlagArray) {
        this.searchResultFlagArray = searchResultFlagArray;
    }

    /**
     * When the field is null, the empty array returned is not stored, so anything put into it is
     * not kept.
     */
    public SparseArray<SearchParam> getSearchParamList() {
        return searchParamList == null? new SparseArray<SearchParam>() : searchParamList;
    }

    public void setSearchParamList(SparseArray<SearchParam> searchParamList) {
        this.searchParamList = searchParamList;
    }

    public void setOnNeedStopPcListener(OnNeedStopPcListener listener) {
        needStopPcListener = listener;
    }

    public SparseArray<DeviceAbility> getDevAbilityArray() {
        return devAbilityArray;
    }

    public void setDevAbilityArray(SparseArray<DeviceAbility> devAbilityMap) {
        this.devAbilityArray = devAbilityMap;
    }

    public SparseArray<DevAbilityHs> getDevAbilityHsArray() {
        return devAbilityHsArray;
    }

    public void setDevAbilityHsArray(SparseArray<DevAbilityHs> devAbilityHsArray) {
        this.devAbilityHsArray = devAbilityHsArray;
    }

    /**
     * An empty slot moves as an absence. If p1 holds A and p2 is empty, p1 is removed and p2 gets
     * A.
     */
    public void swapChannel(int p1, int p2) {
        Channel ch1 = getChannel(p1);
        Channel ch2 = getChannel(p2);

        if (ch2 != null) {
            setChannel(p1, ch2);
        } else {
            removeChannel(p1);
        }

        if (ch1 != null) {
            setChannel(p2, ch1);
        } else {
            removeChannel(p2);
        }
    }

    /**
     * Works like swapChannel on the core map, including removing a slot whose partner was empty.
     */
    public void swapQvPlayer(int p1, int p2) {
        QvPlayerCore qv1 = getQvPc(p1);
        QvPlayerCore qv2 = getQvPc(p2);

        if (qv1 != null) {
            setQvPc(p2, qv1);
        } else {
            getQvPcMap().remove(p2);
        }

        if (qv2 != null) {
            setQvPc(p1, qv2);
        } else {
            getQvPcMap().remove(p1);
        }
    }

    /**
     * getPlayerItem creates missing items, so after the swap both positions hold an item even if
     * one had none before.
     */
    public void swapPlayerItem(int p1, int p2) {
        PlayerItem item1 = getPlayerItem(p1);
        PlayerItem item2 = getPlayerItem(p2);
        setPlayerItem(p2, item1);
        setPlayerItem(p1, item2);
    }

    /**
     * Takes a snapshot of each slot's audio flag. initPlayerItemMap can rebuild items from this
     * snapshot.
     */
    public HashMap<Integer, Boolean> convertNeedAudioMap() {
        HashMap<Integer, Boolean> needAudioMap = new HashMap<>();

        for (Integer key : getPlayerItemMap().keySet()) {
            needAudioMap.put(key, getPlayerItem(key).isNeedAudio());
        }

        return needAudioMap;
    }

    /**
     * Replaces the item at each key with a new one built from the saved flag, and treats a null
     * flag as false. Slots not in the map are left as they are.
     */
    public void initPlayerItemMap(HashMap<Integer, Boolean> needAudioMap) {
        if (needAudioMap == null) return;

        for (Integer key : needAudioMap.keySet()) {
            Boolean value = needAudioMap.get(key);

            if (value == null) {
                value = false;
            }

            PlayerItem item = new PlayerItem(value);
            setPlayerItem(key, item);
        }
    }

    /**
     * Every non-null core is stopped, including those found to be recording. Each core's recording
     * state is read before its stop call. Cores stay in the map. The result is true if any core
     * was recording.
     */
    public boolean stopAllPc() {
        boolean isRecording = false;
        for (Map.Entry<Integer, QvPlayerCore> entry : getQvPcMap().entrySet()) {
            QvPlayerCore qvPlayerCore = entry.getValue();
            if (qvPlayerCore != null) {
                if (QvPlayerCoreApi.isRecording(qvPlayerCore)) {
                    isRecording = true;
                }

                QvPlayerCoreApi.stopPlayerCore(qvPlayerCore, true);
            }
        }

        return isRecording;
    }

    /**
     * Creates and stores an empty Video when the position has none.
     */
    public Video getVideo(int position) {
        Video video = getVideoArray().get(position);

        if (video == null) {
            video = new Video();
            getVideoArray().put(position, video);
        }

        return video;
    }

    /**
     * Creates and stores an empty DeviceAbility when the position has none.
     */
    public DeviceAbility getDevAbility(int position) {
        DeviceAbility devAbility = getDevAbilityArray().get(position);

        if (devAbility == null) {
            devAbility = new DeviceAbility();
            getDevAbilityArray().put(position, devAbility);
        }

        return devAbility;
    }

    public void putDevAbility(int position, DeviceAbility devAbility) {
        getDevAbilityArray().put(position, devAbility);
    }

    public void removeDevAbility(int position) {
        getDevAbilityArray().remove(position);
    }

    /**
     * Goes through getDevAbilityHs, so asking about a position with no entry stores a new empty
     * DevAbilityHs first.
     */
    public boolean isSupportAbilityHs(int channelIdx, int index) {
        return getDevAbilityHs(channelIdx).isSupportAbility(index);
    }

    @Deprecated
    public DevAbilityHs getDevAbilityHs(int position) {
        DevAbilityHs devAbility = getDevAbilityHsArray().get(position);

        if (devAbility == null) {
            devAbility = new DevAbilityHs();
            getDevAbilityHsArray().put(position, devAbility);
        }

        return devAbility;
    }

    @Deprecated
    public void putDevAbilityHs(int position, DevAbilityHs devAbility) {
        getDevAbilityHsArray().put(position, devAbility);
    }

    @Deprecated
    public void removeDevAbilityHs(int position) {
        getDevAbilityHsArray().remove(position);
    }

    public SpeedCtrl getSpeedCtrl(int position) {
        SpeedCtrl speedCtrl = getSpeedCtrlArray().get(position);

        if (speedCtrl == null) {
            speedCtrl = new SpeedCtrl();
            getSpeedCtrlArray().put(position, speedCtrl);
        }

        return speedCtrl;
    }

    public void putSpeedCtrl(int position, SpeedCtrl speedCtrl) {
        getSpeedCtrlArray().put(position, speedCtrl);
    }

    public void removeSpeedCtrl(int position) {
        getSpeedCtrlArray().remove(position);
    }

    /**
     * Only reads the entry. A position with no speed control counts as normal playback.
     */
    public boolean isNormalPlayback(int position) {
        SpeedCtrl speedCtrl = getSpeedCtrlArray().get(position);

        if (speedCtrl != null) {
            return speedCtrl.isNormalForward();
        }

        return true;
    }

    /**
     * Returns -1 when no type was set for the position.
     */
    public int getChannelRecordType(int position) {
        return getChannelRecordTypeArray().get(position, -1);
    }

    public void setChannelRecordType(int position, int type) {
        getChannelRecordTypeArray().put(position, type);
    }

    /**
     * A missing type becomes an explicit -1 entry. If p1 is 2 and p2 has no type, the result is p1
     * = -1 and p2 = 2.
     */
    public void swapChannelRecordType(int p1, int p2) {
        int type1 = getChannelRecordType(p1);
        setChannelRecordType(p1, getChannelRecordType(p2));
        setChannelRecordType(p2, type1);
    }

    /**
     * Scans the cores linearly and compares each core's address with addr. It returns the first
     * matching key in map iteration order, or -1 when none matches.
     */
    public int getPcPosByPCamera(long addr) {
        long pcAddr;
        for (Integer key : getQvPcMap().keySet()) {
            QvPlayerCore qvPlayerCore = getQvPcMap().get(key);
            if (qvPlayerCore != null) {
                pcAddr = qvPlayerCore.getAddr();

               if (pcAddr == addr) {
                   return key;
               }
            }
        }

        return -1;
    }

    public interface OnNeedStopPcListener {
        void addNeedStopPc(PlayerCore pc);
    }

    /**
     * Resolves the slot's channel to a device through its cid. Returns null when the slot has no
     * channel.
     */
    public Device getDevice(final int position) {
        Channel channel = getChannel(position);
        if (channel == null) {
            return null;
        }

        return DeviceManager.getDevice(channel.getCid());
    }
}
