/*
 * Builds the media list for the file manager and copies chosen files through QvMediaStoreUtil.
 * Each job is a cold RxJava Observable that runs on the io scheduler when subscribed. The list
 * merges image and video files found in two app folders, sorts them with YMComparator, then
 * numbers sections so that items with equal time strings share a number. Save results are
 * delivered on the Android main thread. List results are not, so callers add their own observeOn.
 */
package com.taltalia.eye.file.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.file.contract.FileManageContract;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.YMComparator;
import com.taltalia.eye.publico.util.FileUtil;
import com.taltalia.qvlib.util.QvMediaStoreUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManageModel extends BaseModel implements FileManageContract.Model {

    @Override
    public Observable<List<MediaGridItem>> getFileList() {
        return Observable.create(new ObservableOnSubscribe<List<MediaGridItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MediaGridItem>> e) throws Exception {
                List<MediaGridItem> photoList = new ArrayList<MediaGridItem>();

                // 检查截图文件夹
                String albumPath = AppVariate.getAlbumPath();
                // 检查本地文件夹
                String videoPath = AppVariate.getVideoPath();

                // Searching starts if at least one of the two folders exists. If neither exists,
                // the empty list is still emitted below.
                File albumFile = new File(albumPath);
                File videoFile = new File(videoPath);

                // 判断文件夹是否存在
                if (albumFile.exists() || videoFile.exists()) {
                    // 查找截图文件夹中的图片和视频
                    FileUtil.searchImageAndVideo(albumPath, photoList);
                    // 查找本地文件夹中的图片和视频
                    FileUtil.searchImageAndVideo(videoPath, photoList);

                    // 根据时间排序
                    Collections.sort(photoList, new YMComparator());

                    // 相同时间的文件归入同一分组
                    Map<String, Integer> dateMap = new HashMap<String, Integer>();
                    // Section numbers start at 1 and grow by one for each new time string, in
                    // sorted order. For example, times A, A, B, A give sections 1, 1, 2, 1,
                    // because the map remembers A's first number.
                    int i = 1;
                    for (MediaGridItem photoInfo : photoList) {
                        String time = photoInfo.getTime();
                        if (!dateMap.containsKey(time)) {
                            photoInfo.setSection(i);
                            dateMap.put(time, i);
                            i++;
                        } else {
                            photoInfo.setSection(dateMap.get(time));
                        }
                    }
                }
                // Exactly one list is emitted, possibly empty, followed by completion. An
                // exception thrown while searching reaches the subscriber as onError instead.
                e.onNext(photoList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> saveFilesToLocal(List<String> filePaths) {
        // Unlike getFileList, this one already switches to the main thread, so presenters can
        // touch views directly in onNext.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // One failed save makes the overall result false, but the loop still tries every
                // remaining path. An empty list yields true.
                boolean isSuccess = true;
                for (int i = 0; i < filePaths.size(); i++) {
                    // 保存到本地相册
                    File file = new File(filePaths.get(i));
                    if (!QvMediaStoreUtil.SaveFile(App.getInstance(), file)) {
                        isSuccess = false;
                    }
                }
                e.onNext(isSuccess);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
