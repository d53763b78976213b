/*
 * Asks the device SDK which days of a month have recordings and hands the result to a listener as
 * a QvResult.
 */
package com.taltalia.eye.playback.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.playback.contract.SelectPlaybackTimeContract;
import com.taltalia.eye.playback.entity.SearchFileDaysParam;
import com.taltalia.eye.playback.entity.SearchFileDaysResult;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;

public class SelectPlaybackTimeModel extends BaseModel implements SelectPlaybackTimeContract.Model{

    @Override
    public void searchRecordFileDays(SearchFileDaysParam param, final LoadListener<SearchFileDaysResult> listener) {
        // The SDK is queried by device uid, channel mask, stream type, year and month; the
        // listener is called from inside the SDK callback, on whatever thread the SDK uses.
        QvDeviceSDK.getInstance().getRecordSearch(param.getDevUid(), param.getChannelMask(), param.getStreamType(), param.getYear(), param.getMonth(), result -> {
            if(result.getCode() == 0){
                // On code 0 the raw result string is parsed together with the request param into a
                // SearchFileDaysResult.
                String str = result.getResult();
                SearchFileDaysResult searchResult = new SearchFileDaysResult(param,str);
                listener.onResult(new QvResult<>(searchResult));
            }else {
                // On any other code the listener receives only the error code.
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

}
