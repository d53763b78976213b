/*
 * Saves one file through QvMediaStoreUtil, using the application instance as context. The work
 * runs on the io scheduler when subscribed. The single Boolean result and completion arrive on the
 * Android main thread.
 */
package com.taltalia.eye.file.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.file.contract.PhotoPagerContract;
import com.taltalia.eye.publico.App;
import com.taltalia.qvlib.util.QvMediaStoreUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PhotoPagerModel extends BaseModel implements PhotoPagerContract.Model {

    @Override
    public Observable<Boolean> saveFileToLocal(String filePath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                File file = new File(filePath);
                // A false return becomes a false item. An exception thrown by SaveFile reaches
                // subscribers as onError instead.
                boolean isSuccess = QvMediaStoreUtil.SaveFile(App.getInstance(), file);
                e.onNext(isSuccess);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
