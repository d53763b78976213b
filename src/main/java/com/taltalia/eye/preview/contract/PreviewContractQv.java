/*
 * Declares the model, view and presenter interfaces of a preview screen, each extending its
 * counterpart in PlayWindowBaseContractQv. The presenter's methods take user actions such as
 * stream, talk, PTZ, preset, alarm-output and window switches. The model's methods answer either
 * as RxJava Observables or through load listeners. The view's show and jump methods display
 * results. Player operations take the QvPlayerCore of the window concerned, while device-level
 * calls take a device id string.
 */
package com.taltalia.eye.preview.contract;

import android.content.Context;
import android.widget.ImageView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.preview.entity.ChannelRecordInfo;
import com.taltalia.eye.preview.entity.PreviewMenuEnable;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface PreviewContractQv {

    interface Model extends PlayWindowBaseContractQv.Model {

        /**
         * Returns the device list wrapped in AppComResult inside an Observable, to be subscribed
         * to rather than read directly.
         */
        Observable<AppComResult<List<Device>>> queryDeviceList();

        /**
         * From here to querySmartLightEnable, each call acts through the given player instance and
         * returns Observable<Integer>. All of them except modifyStream and queryChannelType also
         * take a channel number.
         */
        Observable<Integer> modifyStream(QvPlayerCore previewInstance, int streamType);

        Observable<Integer> querySmartLightMode(QvPlayerCore previewInstance, int channelNum);

        Observable<Integer> modifySmartLightMode(QvPlayerCore previewInstance, int channelNum, int mode);

        Observable<Integer> queryChannelType(QvPlayerCore previewInstance, Channel channel);

        Observable<Integer> querySmartLightEnable(QvPlayerCore previewInstance, int channelNum, int enableIndex);

        /**
         * From here on, the talk, preset, alarm-output and share operations report through
         * LoadListener or SimpleLoadListener callbacks instead of Observables. closeTalkSwitch,
         * ptzControl, updatePlayViewMode and snapThumbnail return nothing and take no listener.
         */
        void closeTalkSwitch(QvPlayerCore previewInstance);

        void openTalkSwitch(QvPlayerCore playWindow, int channelNum, boolean isTalkFullDuplex, final SimpleLoadListener listener);

        void getPresetList(QvPlayerCore window, final LoadListener<List<PTZPresetBean>> listener);

        void addPreset(QvPlayerCore window, PTZPresetBean preset, final SimpleLoadListener listener);

        void setPreset(QvPlayerCore window, PTZPresetBean preset, final SimpleLoadListener listener);

        void deletePreset(QvPlayerCore window, List<PTZPresetBean> presetList, final SimpleLoadListener listener);

        void ptzControl(QvPlayerCore window, int orientation);

        /**
         * Receives all windows at once in a ConcurrentHashMap keyed by Integer, so one call covers
         * every player for the new window mode.
         */
        void updatePlayViewMode(ConcurrentHashMap<Integer, QvPlayerCore> windows, int windowMode);

        void snapThumbnail(Channel channel, QvPlayerCore window);

        /**
         * Unlike the other preset calls, returns a File directly for the given window and file
         * name.
         */
        File getPresetPhoto(QvPlayerCore window, String fileName);

        void getAlarmOutConfig(String devId, final LoadListener<List<QvAlarmOut>> listener);

        void setAlarmOutConfig(String devId, QvAlarmOut qvAlarmOut, final SimpleLoadListener listener);

        void setDeviceShareStatus(String devId, boolean isShared, final SimpleLoadListener listener);
    }

    interface View extends PlayWindowBaseContractQv.View {

        void showTopDeviceListLoading();

        void showGetTopDeviceListSucceed(List<Device> deviceList);

        void showGetTopDeviceListFailed();

        void changeWindowNum(int windowNum);

        void backToLastWindowState();

        /**
         * The only View method with a result, an ImageView, given the window count.
         */
        ImageView setPlayViewLayout(int windowNum);

        void showPageIndicatorView(int pageCount, int currentPage);

        void changeTopDevBgColor(Channel channel);

        void showPresetList(QvPlayerCore previewInstance, List<PTZPresetBean> presetBeanList);

        void showPTZControlLoading(boolean isShow);

        void showNoSupportZeroChannelView();

        void showCollectDialog(Channel channel);

        void jumpToSelectChannelView(ChoiceMode windowsMode);

        void showSelectedDeviceBgView(int selectedWindow);

        void showFrameRateView(int frameRateType);

        /**
         * Deprecated; the one-argument overload takes only the frame rate type.
         */
        @Deprecated
        void showFrameRateView(int frameRateType, int streamType);

        void showTalkSwitchView(boolean isTalkEnabled);

        void showStreamSwitchView(int streamType);

        void showZoomSwitchView(int zoomType, boolean isTalkEnabled);

        void showCorridorModeSwitchView(boolean isCorridorModeSupport);

        void showSmartLightSwitchView(int lightType);

        void showSecondMenuView(int menuType, boolean isShow);

        void showPtzModeSwitchView(boolean isShow);

        void showAllStopSwitchView(boolean isAllStop);

        void showPresetDelete(QvPlayerCore previewInstance, List<PTZPresetBean> presetBeanList);

        void showOrHidePreset(boolean isShow);

        void showPresetDataChange();

        void jumpToFaceDatabaseListView();

        void showAlarmOutConfigDialog(List<QvAlarmOut> configList);

        @Override
        void showAudioSwitchView(boolean isOpen);

        void showWindowMenuView(boolean isShow);

        void showBottomMenuEnableState(PreviewMenuEnable menuEnable);

        void switchPtzModeView();

        void jumpToSelectFaceDatabaseView(int windowIndex);

        void showFaceMenuPopView();

        void showTalkDevTypeSelectPopView();

        void showWaitAcceptShareDialog(Context context, Device device);
    }

    interface Presenter extends PlayWindowBaseContractQv.Presenter {

        void refreshDevListAndCheckNewShare();

        void setPlayParams(int windowIndex, QvPlayerCore previewInstance, Channel channel, boolean needAutoTalk);

        void preparePcList(int numCons);

        void preConnect();

        /**
         * Receives the newly selected window together with the previously selected window and
         * channel.
         */
        void clickPlayWindow(int selectedWindowNum, int lastSelectedWindow, int lastSelectedChannel);

        void ptzControl(QvPlayerCore window, int orientation);

        void streamMenuSwitch();

        void streamSwitch(int streamType);

        void openTalk(boolean fullDuplex, int windowIndex);

        void openTalk(int windowIndex);

        void talkSwitch();

        void deleteWindow(int windowNum);

        void swapWindow(int fromWindow, int toWindow);

        /**
         * stopAll and allStopSwitch take the same two boolean parameters.
         */
        void stopAll(boolean selectedWindowNum, boolean playWindowNum);

        void allStopSwitch(boolean selectedWindowNum, boolean playWindowNum);

        void allPlaySwitch();

        void windowNumChangeSwitch(int windowNum);

        void correctSmartLightBackground();

        /**
         * Setter and getter for the current second-level menu type, an int as in
         * showSecondMenuView.
         */
        void setSecondMenuType(int menuType);

        int getSecondMenuType();

        void correctSubMenuState(boolean isPtzModeShowing);

        void ptzModeSwitch();

        void smartLightMenuSwitch();

        void smartLightSwitch(int mainStreamLightMode);

        void faceMenuSwitch();

        void corridorModeSwitch();

        void updatePresetThumbnail(QvPlayerCore window, PTZPresetBean presetBean);

        void updateDevRecordState(ChannelRecordInfo channelRecordInfo);

        void updateDeviceInfo(MessageDeviceChangeEvent messageDeviceChangeEvent);

        void shareCancel(String devId);

        void getPresetList(QvPlayerCore window);

        void addPreset(QvPlayerCore window, PTZPresetBean preset);

        void setPreset(QvPlayerCore window, PTZPresetBean preset);

        void deletePreset(QvPlayerCore window, List<PTZPresetBean> presetList);

        /**
         * Takes only the window, unlike the model's getPresetPhoto, which also needs a file name.
         */
        File getPresetPhoto(QvPlayerCore window);

        void alarmOutputSwitch();

        void collectSwitch();

        /**
         * Paired with restoreLastPreviewStateMessage to save the preview state and restore it
         * later.
         */
        void saveCurrPreviewStateMessage();

        void restoreLastPreviewStateMessage();

        void restoreWindowNumSwitchMenu();

        void setAlarmOutConfig(QvAlarmOut qvAlarmOut);

        /**
         * Returns the PreviewMenuEnable state that the view's showBottomMenuEnableState displays.
         */
        PreviewMenuEnable getBottomMenuEnableState();

        void previewJumpPlaybackSwitch();

        void startReConnectThread(int windowIndex, QvPlayerCore window, Channel channel);

        /**
         * Sets the share status for a device id, like the model's setDeviceShareStatus but without
         * a listener.
         */
        void setDeviceShareStatus(String devId, boolean isShared);

        void queryDeviceList();

        void startPlay();

    }
}
