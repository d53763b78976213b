/*
 * Manages a checklist of importable devices and imports the checked ones. Each ImportDeviceInfo
 * carries a state: 1 is checked and 0 unchecked. The toggles redraw the list after each change and
 * keep mIsSelectAll in step with the states. importDevList turns the checked entries into
 * DeviceCards and runs a bind-state query and then an add for each, one at a time. It reports a
 * "success:failure" count to the view. setImportDevList must be called before the other methods,
 * because they all iterate mImportDevInfoList.
 */
package com.taltalia.eye.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.contract.SelectImportDeviceContract;
import com.taltalia.eye.device.add.entity.ImportDeviceInfo;
import com.taltalia.eye.device.add.entity.ImportDeviceResult;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SelectImportDevicePresenter extends BasePresenter<SelectImportDeviceContract.Model, SelectImportDeviceContract.View> implements SelectImportDeviceContract.Presenter {
    private List<ImportDeviceInfo> mImportDevInfoList;
    /**
     * Starts true, so the first switchAllSelectState call flips it to false and unchecks every
     * entry.
     */
    private boolean mIsSelectAll = true;
    /**
     * Being static, this is shared by all instances. It is reset to 0 at each import and gives the
     * position of the next result.
     */
    private static volatile int sCurrIndex = 0;

    public SelectImportDevicePresenter(SelectImportDeviceContract.Model model, SelectImportDeviceContract.View rootView){
        super(model, rootView);
    }

    @Override
    public void setImportDevList(List<ImportDeviceInfo> importList) {
        mImportDevInfoList = importList;
        getV().showImportDevList(mImportDevInfoList);
    }

    @Override
    public void switchAllSelectState() {
        mIsSelectAll = !mIsSelectAll;
        // Only states 0 and 1 are flipped; any other value, such as 2, is left as it is.
        for (ImportDeviceInfo importDeviceInfo:mImportDevInfoList) {
            if (mIsSelectAll) {
                if (importDeviceInfo.getImportDevState()==0) {
                    importDeviceInfo.setImportDevState(1);
                }
            } else {
                if (importDeviceInfo.getImportDevState()==1) {
                    importDeviceInfo.setImportDevState(0);
                }
            }
        }
        getV().showImportDevList(mImportDevInfoList);
        getV().showAllSelectState(mIsSelectAll);
    }

    @Override
    public void switchSelectState(int position) {
        // position must be a valid index into the list. Any state other than 1 becomes 1.
        ImportDeviceInfo importDeviceInfo = mImportDevInfoList.get(position);
        if (importDeviceInfo.getImportDevState()==1) {
            importDeviceInfo.setImportDevState(0);
        } else {
            importDeviceInfo.setImportDevState(1);
        }
        getV().showImportDevList(mImportDevInfoList);

        // mIsSelectAll is flipped only when it disagrees with the list. Example: three entries all
        // checked with the flag true; unchecking one makes checkIsAllSelect false while the flag
        // is still true, so the flag becomes false.
        if (checkIsAllSelect() ? !mIsSelectAll : mIsSelectAll) {
            mIsSelectAll = !mIsSelectAll;
            getV().showAllSelectState(mIsSelectAll);
        }
    }

    @Override
    public void importDevList() {
        final List<DeviceCard> cardList = new ArrayList<>();
        for (ImportDeviceInfo importDeviceInfo : mImportDevInfoList) {
            if (importDeviceInfo.getImportDevState() == 1) {
                // IP-mode entries get a fixed add type and fixed ports, replacing what the
                // conversion produced; 80 and 443 are the standard HTTP and HTTPS ports.
                if (importDeviceInfo.isIpConnMode()) {
                    DeviceCard deviceCard = importDeviceInfo.covnertDeviceCard();
                    deviceCard.setAddType(5);
                    deviceCard.setStreamPort(34567);
                    deviceCard.setHttpPort(80);
                    deviceCard.setHttpsPort(443);
                    cardList.add(deviceCard);
                } else {
                    cardList.add(importDeviceInfo.covnertDeviceCard());
                }
            }
        }
        // With nothing checked, only a tip is shown and no loading starts.
        if (cardList.size() <= 0) {
            getV().showMessage(R.string.device_input_device_tip);
            return;
        }
        getV().showLoading();
        sCurrIndex = 0;
        final int len = cardList.size();
        final List<ImportDeviceResult> importResultList = new ArrayList<>(len);
        ObservableSource[] observableSources = new ObservableSource[len];
        for (int i=0;i<len;i++) {
            final DeviceCard card = cardList.get(i);
            // Each source emits one Boolean: addDevice's result, or false when the bind state
            // rules adding out.
            observableSources[i] = getM().queryDevBindState(card.getuId(), card.isHsCloudDevice(), card.isIpAdd()).flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                    // Only bind states 0 and 2 allow adding; any other state counts as failed
                    if (integer == 0 || integer == 2) {
                        return getM().addDevice(card);
                    }
                    return Observable.just(false);
                }
            });
        }
        // concatArray subscribes to each source only after the previous one completes, so results
        // arrive in cardList order and sCurrIndex matches the card's position.
        Observable.concatArray(observableSources).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposable().add(d);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LogUtil.d("TAG51", "import succeed index = " + sCurrIndex);
                // true maps to ret 0 and false to -1; generateImportResult counts only 0 as
                // success.
                ImportDeviceResult importResult = new ImportDeviceResult(sCurrIndex, aBoolean ? 0 : -1);
                importResultList.add(importResult);
                sCurrIndex ++;
                // The result screen opens only after len emissions; with three cards, that is
                // after the third onNext.
                if (sCurrIndex == len) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getV().hideLoading();
                    String result = generateImportResult(importResultList);
                    getV().jumpToShowImportResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // In RxJava an error ends the concatenated stream, so later cards are not
                // processed. Example: of three cards the first succeeds and the second errors,
                // giving "1:1".
                LogUtil.d("TAG51", "import fail index = " + sCurrIndex);
                ImportDeviceResult importResult = new ImportDeviceResult(sCurrIndex, -1);
                importResultList.add(importResult);
                sCurrIndex ++;
                if (!isViewAttached()) {
                    return;
                }
                getV().hideLoading();
                String result = generateImportResult(importResultList);
                getV().jumpToShowImportResult(result);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only state 0 counts as unchecked; any other value counts as selected.
     */
    private boolean checkIsAllSelect() {
        for (ImportDeviceInfo importDeviceInfo : mImportDevInfoList) {
            if (importDeviceInfo.getImportDevState() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: two results with ret 0 and one with -1 give "2:1".
     */
    private String generateImportResult(List<ImportDeviceResult> importResultList) {
        int successCount = 0;
        int failureCount = 0;
        for (ImportDeviceResult importResult : importResultList) {
            if (importResult.getRet() == 0) {
                successCount ++;
            } else {
                failureCount ++;
            }
        }
        return successCount+ ":" +failureCount;
    }
}
