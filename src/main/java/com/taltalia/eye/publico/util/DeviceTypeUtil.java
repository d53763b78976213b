/*
 * Loads the device-add configuration list and holds it in one shared instance. The source is the
 * copy last downloaded into the app's files directory if it exists, otherwise the bundled asset.
 * The file is parsed with Gson on an IO thread and converted into a DeviceConfigListInfo tree of
 * models, categories, types and extends. Lookups by category code or by alias walk that tree, and
 * alias results are memoized in a map that is dropped on each reload. After a load, the list's
 * version is compared with the server config info; when the server one is newer, the file is
 * downloaded and the list is reloaded with a forced refresh.
 */
package com.taltalia.eye.publico.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.entity.DeviceConfigListBean;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.entity.DeviceConfigListInfo;
import com.taltalia.eye.publico.version.AppVersionManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 设备类型工具类
 */
public class DeviceTypeUtil {

    /**
     * Alias-to-result memo for getDeviceConfigInfo(String). It is created on the first hit and set
     * to null whenever a fresh list is delivered, so it never outlives the tree it was built from.
     */
    private Map<String, DeviceConfigInfo> cacheDeviceConfigInfo;
    /**
     * Parsed list shared by all lookups. It is null until the first load delivers, and
     * getConfigVersion sets it back to null after its own load; in that state lookups return null
     * until the next load.
     */
    private DeviceConfigListInfo mDeviceConfigListInfo = null;
    /**
     * Server config info captured during the last load. It is only assigned there, so
     * checkConfigList never starts a download before a load has run.
     */
    private AppVersionManager.ConfigInfo configInfo;
    private String jsonFileName = "config.json";
    /**
     * Built when the singleton is created, so App must already exist at that point. It ends with a
     * separator, so appending jsonFileName gives the full path used both for reading and as the
     * download target.
     */
    private String versionFilePath = App.getInstance().getFilesDir() + File.separator + "device_add_config" + File.separator;

    private DeviceTypeUtil() {
    }

    /**
     * Initialization-on-demand holder: the instance is created on the first call, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static DeviceTypeUtil getInstance() {
        return SingletonHolder.instance;
    }

    public void getDeviceConfigListInfo(LoadListener<DeviceConfigListInfo> listener) {
        getDeviceConfigListInfo(false, listener);
    }

    public void getDeviceConfigListInfo(boolean isForceRefresh, LoadListener<DeviceConfigListInfo> listener) {
        // With a list already held and no forced refresh, the listener is called synchronously on
        // the caller's thread. checkConfigList still runs first, so a newer server version starts
        // a background download.
        if (mDeviceConfigListInfo != null && !isForceRefresh) {
            checkConfigList();
            listener.onResult(new QvResult<>(mDeviceConfigListInfo));
            return;
        }

        Observable.create((ObservableEmitter<DeviceConfigListInfo> subscriber) -> {
            InputStream inputStream;
            //否则读取本地的
            File file = new File(versionFilePath + jsonFileName);
            // A previously downloaded file takes precedence over the bundled asset;
            // updateConfigList writes to this same path.
            if (file.exists()) {
                inputStream = new FileInputStream(file);
            } else {
                inputStream = App.getInstance().getAssets().open("config/device_list.json");
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            DeviceConfigListBean listConfigBean;
            // The reader and the stream are closed even if Gson throws. The exception then reaches
            // onError below, and the listener receives the -1 result.
            try {
                listConfigBean = new Gson().fromJson(inputStreamReader, DeviceConfigListBean.class);
            } finally {
                inputStreamReader.close();
                inputStream.close();
            }
            // Persisting the version of the file just read is what lets getConfigVersion answer
            // from preferences without loading again.
            SpUtil.getInstance().setAppDeviceConfigVersion(listConfigBean.getConfig_version());
            String appDeviceConfigPictureUrl = SpUtil.getInstance().getAppDeviceConfigPictureUrl();
            // With a stored picture base URL, every non-empty url on the parsed beans is prefixed
            // before conversion, e.g. base "pic/" and url "a.png" give "pic/a.png". Empty urls are
            // left as they are.
            if (!TextUtils.isEmpty(appDeviceConfigPictureUrl)) {
                for (DeviceConfigListBean.ListBean listBean : listConfigBean.getList()) {
                    for (DeviceConfigListBean.ListBean.TypeBean typeBean : listBean.getType()) {
                        for (DeviceConfigListBean.ListBean.TypeBean.ModelBean modelBean : typeBean.getModel()) {
                            for (DeviceConfigListBean.ListBean.TypeBean.ModelBean.ExtelBean exTel : modelBean.getExtel()) {
                                if (!TextUtils.isEmpty(exTel.getUrl())) {
                                    exTel.setUrl(appDeviceConfigPictureUrl + exTel.getUrl());
                                }
                            }
                        }
                    }
                }
            }
            LogUtil.i("current version: " + listConfigBean.getConfig_version());
            // Captured on the IO thread and read later by checkConfigList, which runs on the main
            // thread after onNext.
            configInfo = AppVersionManager.getInstance().getConfigInfo();
            if (configInfo != null && !TextUtils.isEmpty(appDeviceConfigPictureUrl)) {
                LogUtil.i("last version: " + configInfo.getVersion());
            }
            subscriber.onNext(generateConfigListInfo(listConfigBean));
            subscriber.onComplete();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleObserver<DeviceConfigListInfo>() {
            @Override
            public void onNext(DeviceConfigListInfo deviceConfigListInfo) {
                mDeviceConfigListInfo = deviceConfigListInfo;
                // The alias memo belongs to the previous tree, so it is dropped before any lookup
                // can run against the new one.
                cacheDeviceConfigInfo = null;
                checkConfigList();
                listener.onResult(new QvResult<>(deviceConfigListInfo));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any failure while reading, parsing or converting ends here, and the held list is
                // left as it was.
                listener.onResult(new QvResult<>(-1));
            }
        });
    }

    /**
     * Answers from the version stored in preferences when it is zero or above. Otherwise it runs a
     * load, whose parse stores the version, and then reads it back; a failed load leaves the
     * stored value unchanged, and the listener gets that value.
     */
    public void getConfigVersion(SimpleLoadListener listener) {
        int version = SpUtil.getInstance().getAppDeviceConfigVersion();
        if (version >= 0) {
            listener.onResult(version);
        } else {
            getDeviceConfigListInfo(result -> {
                // Clears the list this load just stored, so later category and alias lookups
                // return null until another load runs.
                mDeviceConfigListInfo = null;
                listener.onResult(SpUtil.getInstance().getAppDeviceConfigVersion());
            });
        }
    }

    public boolean containsCategory(int category) {
        return getCategory(category) != null;
    }

    /**
     * Linear search over every model's categories that returns the first category with a matching
     * code. It returns null when nothing matches or no list is loaded.
     */
    public DeviceConfigListInfo.Model.Category getCategory(int category) {
        List<DeviceConfigListInfo.Model> list;
        if (mDeviceConfigListInfo == null) {
            return null;
        } else {
            list = mDeviceConfigListInfo.getModelList();
        }

        for (DeviceConfigListInfo.Model model : list) {
            for (DeviceConfigListInfo.Model.Category c : model.getCategoryList()) {
                if (c.getCode() == category) {
                    return c;
                }
            }
        }
        return null;
    }

    public DeviceConfigInfo getDeviceConfigInfo(String key) {
        LogUtil.i("getDeviceConfigInfo: " + key);
        if (mDeviceConfigListInfo == null || TextUtils.isEmpty(key)) {
            LogUtil.i("mDeviceConfigListInfo or input is null");
            return null;
        }
        // A cache hit skips the tree walk. Entries are keyed by the exact alias string, so lookups
        // are case-sensitive.
        if (cacheDeviceConfigInfo != null) {
            DeviceConfigInfo cache = cacheDeviceConfigInfo.get(key);
            if (cache != null) {
                LogUtil.i("find cache: " + cache.toString());
                return cache;
            }
        }
        List<DeviceConfigListInfo.Model> list = mDeviceConfigListInfo.getModelList();
        for (DeviceConfigListInfo.Model model : list) {
            for (DeviceConfigListInfo.Model.Category category : model.getCategoryList()) {
                for (DeviceConfigListInfo.Model.Category.Type type : category.getTypeList()) {
                    for (DeviceConfigListInfo.Model.Category.Type.Extend extend : type.getExtendList()) {
                        // The first extend whose alias equals the key wins, so later entries with
                        // the same alias are never reached.
                        if (extend.getAlias().equals(key)) {
                            //找到设备
                            if (cacheDeviceConfigInfo == null) {
                                cacheDeviceConfigInfo = new HashMap<>();
                            }
                            // configDefault becomes 2 when the extend has any non-empty
                            // config_default text and -1 otherwise; the text itself is not used.
                            int configDefault = -1;
                            if (!TextUtils.isEmpty(extend.getConfigDefault())) {
                                configDefault = 2;
                            }
                            DeviceConfigInfo info = new DeviceConfigInfo(model.getCode(), category.getCode(),
                                    type.getName(), extend.getAlias(), extend.getUrl(), configDefault);
                            // Support flags come from letters in config_support: "A" sets slot 2
                            // and "B" sets slot 1. So "AB" sets both slots and "" sets neither.
                            info.setSupport(2, extend.getConfigSupport().contains("A"));
                            info.setSupport(1, extend.getConfigSupport().contains("B"));
                            cacheDeviceConfigInfo.put(key, info);
                            LogUtil.i("find device: " + info.toString());
                            return info;
                        }
                    }
                }
            }
        }
        LogUtil.i("not found device");
        return null;
    }

    /**
     * Builds defaults from a category code alone, without touching the loaded list. For example,
     * category 7 falls in the 6 to 10 group and gives configDefault -1, model 3 and the ipc alias,
     * with no support slots set. An unlisted code such as 4 falls to default and gives slot 2,
     * configDefault 2, model 2 and the pt alias.
     */
    public DeviceConfigInfo getDeviceConfigInfo(int category) {
        DeviceConfigInfo info = new DeviceConfigInfo();
        info.setCategory(category);
        switch (category) {
            case -1:
            case 2:
                info.setSupport(2, true);
                info.setSupport(1, true);
                info.setConfigDefault(0);
                info.setAlias(App.getInstance().getString(R.string.key_device_type_ids));
                info.setModel(1);
                break;
            case 12:
                info.setSupport(1, true);
                info.setConfigDefault(1);
                info.setAlias(App.getInstance().getString(R.string.key_device_type_box));
                info.setModel(1);
                break;
            case 13:
                info.setSupport(2, true);
                info.setConfigDefault(2);
                info.setAlias(App.getInstance().getString(R.string.key_device_type_ods));
                info.setModel(1);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                info.setConfigDefault(-1);
                info.setAlias(App.getInstance().getString(R.string.key_device_type_ipc));
                info.setModel(3);
                break;
            case 5:
            case 11:
                info.setConfigDefault(-1);
                info.setAlias(App.getInstance().getString(R.string.key_device_type_xvr));
                info.setModel(3);
                break;
            default:
                info.setSupport(2, true);
                info.setConfigDefault(2);
                info.setAlias(App.getInstance().getString(R.string.key_device_type_pt));
                info.setModel(2);
                break;
        }
        return info;
    }

    /**
     * Returns the held list without loading, so it is null before the first load or after
     * getConfigVersion clears it.
     */
    public DeviceConfigListInfo getDeviceConfigListInfo() {
        return mDeviceConfigListInfo;
    }

    /**
     * Copies the Gson beans into the DeviceConfigListInfo tree level by level, keeping the source
     * order at each level.
     */
    private DeviceConfigListInfo generateConfigListInfo(DeviceConfigListBean bean) {
        DeviceConfigListInfo info = new DeviceConfigListInfo();
        info.setVersionCode(bean.getConfig_version());
        info.setOemId(bean.getOem());
        List<DeviceConfigListInfo.Model> modelList = new ArrayList<>(bean.getList().size());
        for (DeviceConfigListBean.ListBean listBean : bean.getList()) {
            DeviceConfigListInfo.Model model = new DeviceConfigListInfo.Model();
            model.setName(listBean.getName());
            // Only the all-lowercase and all-uppercase spellings map to codes 3, 2 and 1. Any
            // other name, mixed case included, gets -1.
            switch (listBean.getName()) {
                case "vsu":
                case "VSU":
                    model.setCode(3);
                    break;
                case "iot":
                case "IOT":
                    model.setCode(2);
                    break;
                case "vdp":
                case "VDP":
                    model.setCode(1);
                    break;
                default:
                    model.setCode(-1);
                    break;
            }

            List<DeviceConfigListInfo.Model.Category> categoryList = new ArrayList<>(listBean.getType().size());
            for (DeviceConfigListBean.ListBean.TypeBean typeBean : listBean.getType()) {
                DeviceConfigListInfo.Model.Category category = new DeviceConfigListInfo.Model.Category();
                category.setName(typeBean.getName());
                // The category code is resolved from the type name by QvDeviceHelper, and
                // getCategory matches against this value.
                category.setCode(QvDeviceHelper.getInstance().getDeviceCategory(typeBean.getName()));

                List<DeviceConfigListInfo.Model.Category.Type> typeList = new ArrayList<>(typeBean.getModel().size());
                for (DeviceConfigListBean.ListBean.TypeBean.ModelBean modelBean : typeBean.getModel()) {
                    DeviceConfigListInfo.Model.Category.Type type = new DeviceConfigListInfo.Model.Category.Type();
                    type.setName(modelBean.getName());

                    List<DeviceConfigListInfo.Model.Category.Type.Extend> extendList = new ArrayList<>(modelBean.getExtel().size());
                    for (DeviceConfigListBean.ListBean.TypeBean.ModelBean.ExtelBean extelBean : modelBean.getExtel()) {
                        DeviceConfigListInfo.Model.Category.Type.Extend extend = new DeviceConfigListInfo.Model.Category.Type.Extend();
                        extend.setAlias(extelBean.getAlias());
                        extend.setUrl(extelBean.getUrl());
                        extend.setConfigDefault(extelBean.getConfig_default());
                        extend.setConfigSupport(extelBean.getConfig_support());
                        extendList.add(extend);
                    }

                    type.setExtendList(extendList);
                    typeList.add(type);
                }

                category.setTypeList(typeList);
                categoryList.add(category);
            }

            model.setCategoryList(categoryList);
            modelList.add(model);
        }

        info.setModelList(modelList);
        return info;
    }

    /**
     * Needs server config info to be present. The download starts only when both versions are
     * positive and the server one is strictly larger: current 3 with last 5 updates, while current
     * 5 with last 5, or current 0, does not.
     */
    public void checkConfigFileVersion() {
        AppVersionManager.ConfigInfo info = AppVersionManager.getInstance().getConfigInfo();
        if (info == null) return;

        getConfigVersion(currentVersion -> {
            int lastVersion = info.getVersion();
            LogUtil.i("current = " + currentVersion + " last = " + lastVersion);
            if (currentVersion > 0 && lastVersion > 0 && lastVersion > currentVersion) {
                updateConfigList(info);
            }
        });
    }

    private void updateConfigList(AppVersionManager.ConfigInfo info) {
        LogUtil.i("updateConfigList");
        // Overwrites the file that getDeviceConfigListInfo prefers over the bundled asset.
        NetUtil.getInstance().downLoadFile(info.getUrl(), versionFilePath + jsonFileName)
        .subscribe(new SimpleObserver<Integer>() {
            @Override
            public void onNext(Integer result) {
                LogUtil.i("download success");
                //下载成功，缓存图片地址
                SpUtil.getInstance().setAppDeviceConfigPictureUrl(info.getPictureUrl());
                // The forced reload re-reads the new file and refreshes the shared state; the
                // empty listener discards the result.
                DeviceTypeUtil.getInstance().getDeviceConfigListInfo(true, r -> {});
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.printStackTrace(e);
            }
        });
    }

    /**
     * Same version rule as checkConfigFileVersion, but compared against the version of the loaded
     * list rather than the stored one.
     */
    private void checkConfigList() {
        if (configInfo != null && mDeviceConfigListInfo != null &&
                configInfo.getVersion() > 0 && mDeviceConfigListInfo.getVersionCode() > 0 &&
                configInfo.getVersion() > mDeviceConfigListInfo.getVersionCode()) {
            updateConfigList(configInfo);
        }
    }

    private static class SingletonHolder {
        private static final DeviceTypeUtil instance = new DeviceTypeUtil();
    }
}
