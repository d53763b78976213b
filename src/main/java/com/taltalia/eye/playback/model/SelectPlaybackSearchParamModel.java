/*
 * Supplies the record-type choices for the playback search parameter screen as code and localized
 * label pairs.
 */
package com.taltalia.eye.playback.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.R;
import com.taltalia.eye.playback.contract.SelectPlaybackSearchParamContract;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.TypeBaseItem;

import java.util.ArrayList;

public class SelectPlaybackSearchParamModel extends BaseModel implements SelectPlaybackSearchParamContract.Model{

    // record type codes, paired by index with VIDEO_TYPE_STR_ID_DATA
    private static int[] VIDEO_TYPE_DATE = {255, 0, 1, 2};
    /**
     * Must be the same length as VIDEO_TYPE_DATE; the loop below indexes both arrays with the same
     * i.
     */
    private static int[] VIDEO_TYPE_STR_ID_DATA = {R.string.str_all,
            R.string.channel_type1,
            R.string.channel_type2,
            R.string.alarmmanager_menu,
    };

    @Override
    public ArrayList<TypeBaseItem> getVideoTypeList() {
        ArrayList<TypeBaseItem> list = new ArrayList<>();
        for (int i = 0; i < VIDEO_TYPE_DATE.length; i++) {
            // Labels are resolved through the application context each call, so a new list with
            // current strings comes back every time.
            list.add(new TypeBaseItem(VIDEO_TYPE_DATE[i], App.getInstance().getString(VIDEO_TYPE_STR_ID_DATA[i])));
        }
        return list;
    }
}
