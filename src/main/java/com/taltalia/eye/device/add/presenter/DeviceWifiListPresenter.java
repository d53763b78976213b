/*
 * Drives a Wi-Fi picker: it lists scanned networks and connects the phone to the one the user
 * chooses. getWifiList asks the model for scan results and handles them on the main thread. An
 * empty list shows a failure hint and may open a location-settings request. The one-argument
 * connectTargetWifi tries to connect without a password only when QvWifiUtil reports the network
 * as existing and connectable; otherwise it asks for a password. The password overload connects
 * with the key the user typed. When either connect attempt ends with error code -2, the SSID is
 * kept in targetWifi, and checkCurrentWifi can later report success once the phone's current Wi-Fi
 * name matches it.
 */
package com.taltalia.eye.device.add.presenter;

import android.net.wifi.ScanResult;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.contract.DeviceWifiListContract;
import com.taltalia.eye.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceWifiListPresenter extends BaseDeviceAddPresenter<DeviceWifiListContract.Model, DeviceWifiListContract.View> implements DeviceWifiListContract.Presenter {
	/**
	 * Set only on the -2 disconnect path and never reset to null here, so checkCurrentWifi does
	 * nothing until a -2 failure has happened.
	 */
	private String targetWifi = null;
    public DeviceWifiListPresenter(DeviceWifiListContract.Model model, DeviceWifiListContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void getWifiList() {
        // Both onMyNext and onMyError hide this indicator, so it is cleared whether the scan
        // succeeds or fails.
        getV().showRefresh();
        // observeOn moves delivery to the main thread, so the view calls in the callbacks run on
        // the UI thread.
        getM().getScanList().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<ScanResult>>(mDisposable, this) {

            @Override
            public void onMyNext(List<ScanResult> scanResults) {
                getV().hideRefresh();
                if(scanResults.size() > 0) {
                    getV().showWifiList(scanResults);
                }
                else {
                    // Location service is checked only when the scan is empty. The failure message
                    // is shown either way, and the settings request opens only when the check
                    // returns false.
                    boolean serviceRet = QvWifiUtil.CheckLocationService();
                    String info = getString(R.string.key_network_unavailable) + "\n" + getString(R.string.key_wifi_config_hint);
                    getV().showGetWifiListFail(info);
                    if(!serviceRet) {
                        QvWifiUtil.DisplayLocationSettingsRequest(getV().getActivity());
                    }
                }
            }

            @Override
            public void onMyError(Throwable t) {
                getV().hideRefresh();
            }
        });
    }

    @Override
    public void connectTargetWifi(final ScanResult scanResult) {
    	// Both checks must pass for a password-free attempt; a missing or non-connectable network
    	// goes straight to the password dialog.
    	boolean exist = QvWifiUtil.getInstance().isWifiExist(scanResult);
    	LogUtil.i("is exist: " + exist);
    	if(exist) {
	    	boolean connectAble = QvWifiUtil.getInstance().isConnectAble(scanResult);
	    	LogUtil.i("connect able: " + connectAble);
	    	if (connectAble) {
	    		getV().showLoading();
	    		QvWifiUtil.getInstance().connectTargetWifi(mContext, scanResult, "", true, new QvWifiUtil.CallBack() {

	                @Override
	                public void onConnect() {
	                	// The connectable flag is recorded before the attachment check, so it is
	                	// kept even if the screen has gone.
	                	QvWifiUtil.getInstance().setConnectAble(scanResult, true);
	                	if(!isViewAttached()){
            				return;
            			}
	                    getV().hideLoading();
	                	getV().showConnectWifiSuccess();
	                }

	                @Override
	                public void onDisConnect(int error) {
	                    getV().hideLoading();
	                    // Any error other than -2 marks the network not connectable and asks for a
	                    // password. A -2 keeps it connectable, remembers its SSID and shows the
	                    // failure dialog with false.
	                    if(error != -2){
	                    	QvWifiUtil.getInstance().setConnectAble(scanResult, false);
	                    	showInputPasswordDialog(scanResult);
	                    } else {
	                    	QvWifiUtil.getInstance().setConnectAble(scanResult, true);
	                    	// GetRealSsid is applied so the stored name can be compared with
	                    	// QvNetUtil.getCurrentWifiName in checkCurrentWifi.
	                    	targetWifi = QvWifiUtil.GetRealSsid(scanResult.SSID);
	                    	if(isViewAttached()){
	                    		getV().showConnectWifiFailDialog(false, QvWifiUtil.GetRealSsid(scanResult.SSID));
	                    	}
	                    }
	                }
	            });
	    	} else {
	    		showInputPasswordDialog(scanResult); 		
	    	}
    	} else {
    		showInputPasswordDialog(scanResult);
    	}
    }

    @Override
    public void connectTargetWifi(final ScanResult scanResult, final String password) {
    	getV().showLoading();
    	QvWifiUtil.getInstance().connectTargetWifi(mContext, scanResult, password, false, false, new QvWifiUtil.CallBack() {

            @Override
            public void onConnect() {
            	QvWifiUtil.getInstance().setConnectAble(scanResult, true);
            	// The credentials are saved only on a successful connect, and before the
            	// attachment check, so they persist even if the view is detached.
            	getM().saveWifiInfo(QvWifiUtil.GetRealSsid(scanResult.SSID), password);
            	if(isViewAttached()){
            		getV().hideLoading();
            		getV().showConnectWifiSuccess();
            	}
            }

            @Override
            public void onDisConnect(int error) {
            	// The flag is cleared first; the -2 branch below sets it back to true.
            	QvWifiUtil.getInstance().setConnectAble(scanResult, false);
            	if(!isViewAttached()){
    				return;
    			}
            	getV().hideLoading();
            	if(error != -2){
            		// The dialog's first argument is true for an ordinary failure and false for
            		// the -2 case.
            		getV().showConnectWifiFailDialog(true, QvWifiUtil.GetRealSsid(scanResult.SSID));
            	} else {
            		targetWifi = QvWifiUtil.GetRealSsid(scanResult.SSID);
            		QvWifiUtil.getInstance().setConnectAble(scanResult, true);
            		getV().showConnectWifiFailDialog(false, QvWifiUtil.GetRealSsid(scanResult.SSID));
            	}
            }

        });
    }

	@Override
	public void checkCurrentWifi() {
		// Example: targetWifi "Home" with current name "Home" shows success; a null or different
		// current name does nothing.
		if(targetWifi != null) {
			String currentWifi = QvNetUtil.getCurrentWifiName();
			if(targetWifi.equals(currentWifi)) {
				getV().showConnectWifiSuccess();
			}
		}
	}
    
    /**
     * Routes every password prompt through an attachment check so a detached view is never
     * touched.
     */
    private void showInputPasswordDialog(final ScanResult scanResult) {
    	if(isViewAttached()){
    		getV().showInputPasswordDialog(scanResult);
    	}
    }
}
