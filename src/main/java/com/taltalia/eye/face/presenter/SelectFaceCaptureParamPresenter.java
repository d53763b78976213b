/*
 * Checks the sample-search parameters the user entered and, if they pass, asks the model to search
 * a device's face captures for matches to the chosen sample. The model answers only whether
 * anything was found: a hit moves the view to its result screen, while a miss or an error just
 * shows a message.
 */
package com.taltalia.eye.face.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.SelectFaceCaptureParamContract;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;

public class SelectFaceCaptureParamPresenter extends BasePresenter<SelectFaceCaptureParamContract.Model, SelectFaceCaptureParamContract.View> implements SelectFaceCaptureParamContract.Presenter {
    public SelectFaceCaptureParamPresenter(SelectFaceCaptureParamContract.Model model, SelectFaceCaptureParamContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void searchFaceCaptureBySample(Device device, QvFaceSearchPictureParam param) {
        if (!checkInputValid(param)) {
            return;
        }

        getM().searchFaceCaptureBySample(device.parseQvDevice(), param).subscribe(new CustomObserver<Boolean>(this) {
            @Override
            public void onCustomNext(Boolean hasFound) {
                super.onCustomNext(hasFound);
                // The unboxed flag decides between the result screen and an empty-result message.
                if (hasFound) {
                    if (isViewAttached()) {
                        getV().showSearchFaceCaptureSucceedView();
                    }
                } else {
                    if (isViewAttached()) {
                        getV().showMessage(R.string.face_search_data_empty);
                    }
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                if (isViewAttached()) {
                    getV().showMessage(R.string.general_query_fail);
                }

            }
        });
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: at least one channel,
     * similarity from 0 to 100 inclusive, a maximum count from 1 to 512, then a network
     * connection, so input mistakes are reported even when offline. For example, similarity 100
     * with count 512 passes, while 100.5 or 513 fails with the range message.
     */
    private boolean checkInputValid(QvFaceSearchPictureParam param) {
        if (param.getChNoList().size() <= 0) {
            getV().showMessage(R.string.selector_dev_first);
            return false;
        } else if (param.getSimilarity() < 0.0f) {
            getV().showMessage(R.string.face_input_similarity);
            return false;
        } else if (param.getSimilarity() > 100.0f) {
            getV().showMessage(R.string.face_input_similarity_valid);
            return false;
        } else if (param.getMaxCount() < 0) {
            getV().showMessage(R.string.face_input_most_amount);
            return false;
        } else if (param.getMaxCount() == 0 || param.getMaxCount() > 512) {
            getV().showMessage(R.string.face_input_most_amount_valid);
            return false;
        } else if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            getV().showMessage(R.string.net_error);
            return false;
        }

        return true;
    }
}
