/*
 * Presenter for the alarm message filter screen; it only passes the model and view to
 * BasePresenter and adds no behaviour of its own.
 */
package com.taltalia.eye.alarm.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.alarm.contract.SelectAlarmMsgFilterContract;

public class SelectAlarmMsgFilterPresenter extends BasePresenter<SelectAlarmMsgFilterContract.Model, SelectAlarmMsgFilterContract.View>
        implements SelectAlarmMsgFilterContract.Presenter {

    public SelectAlarmMsgFilterPresenter(SelectAlarmMsgFilterContract.Model m, SelectAlarmMsgFilterContract.View v) {
        super(m, v);
    }
}
