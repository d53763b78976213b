/*
 * Lists alarm outputs, each row showing the output's name and a button labelled with its current
 * mode. Tapping the button opens a popup with one button per mode. Choosing one writes the new
 * mode string into the same QvAlarmOut object the list holds, redraws the list, closes the popup
 * and hands the object to the operation listener. Mode strings and labels are tied by position in
 * the alarm_output_Set string array: index 0 for schedule, 1 for manual and 2 for stop.
 */
package com.taltalia.eye.preview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.listener.impl.SimpleOperationListener;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import java.util.List;

public class AlarmOutputAdapter extends BaseAdapter {

    private List<QvAlarmOut> alarmList;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Shared across getView calls, so it refers only to the row bound most recently. Each call
     * resets and refills it before use.
     */
    private ViewHolder mHolder;
    private SimpleOperationListener operationListener;
    /**
     * Display labels read once in the constructor. The array needs at least three entries, because
     * indexes 0 to 2 are read without a check.
     */
    private String[] setSelects;

    public AlarmOutputAdapter(List<QvAlarmOut> alarmList, Context context,
                              SimpleOperationListener operationListener) {
        this.alarmList = alarmList;
        this.context = context;
        this.operationListener = operationListener;
        this.mInflater = LayoutInflater.from(context);
        this.setSelects = this.context.getResources().getStringArray(R.array.alarm_output_Set);
    }

    @Override
    public int getCount() {
        return alarmList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mHolder = null;
        final QvAlarmOut info = alarmList.get(position);
        // A recycled row already carries its holder in the tag, so views are looked up only when a
        // new row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarmoutput, parent, false);
            mHolder = new ViewHolder();
            mHolder.name = convertView.findViewById(R.id.tv_alarm_device_name);
            mHolder.btnSettings = convertView.findViewById(R.id.btn_alarm_out_settings);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.name.setText(info.getName());
        mHolder.btnSettings.setText(getTypeStr(info.getType()));
        // A new listener is set on every bind, so a recycled button captures this row's item and
        // position rather than those of the row it showed before.
        mHolder.btnSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindow(v, info, position);
            }
        });

        return convertView;
    }

    /**
     * Maps a mode string to its label; for example, "manual" gives setSelects[1]. Any other string
     * gives an empty label, and a null type throws a NullPointerException from the switch.
     */
    private String getTypeStr(String type) {
        String typeStr = "";
        switch (type) {
            case "schedule":
                typeStr = setSelects[0];
                break;
            case "manual":
                typeStr = setSelects[1];
                break;
            case "stop":
                typeStr = setSelects[2];
                break;
        }
        return typeStr;
    }

    private void showPopupWindow(View v, final QvAlarmOut info, final int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.alarm_out_popwindows, null);
        Button scheduleBtn = contentView.findViewById(R.id.btn_alarm_out_schedule);
        Button manualBtn = contentView.findViewById(R.id.btn_alarm_out_manual);
        Button stopBtn = contentView.findViewById(R.id.btn_alarm_out_stop);
        scheduleBtn.setText(setSelects[0]);
        manualBtn.setText(setSelects[1]);
        stopBtn.setText(setSelects[2]);

        // The current mode is found by comparing labels. A match gets the grey highlight and the
        // other two buttons white. An unknown type maps to an empty label, matches no branch and
        // leaves every button with its layout background.
        if (getTypeStr(info.getType()).equals(setSelects[0])) {
            Log.d("hghg", "1");
            scheduleBtn.setBackgroundColor(Color.parseColor("#C9C9C9"));
            manualBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            stopBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (getTypeStr(info.getType()).equals(setSelects[1])) {
            Log.d("hghg", "2");
            scheduleBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));

            manualBtn.setBackgroundColor(Color.parseColor("#C9C9C9"));
            stopBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (getTypeStr(info.getType()).equals(setSelects[2])) {
            Log.d("hghg", "3");
            scheduleBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            manualBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            stopBtn.setBackgroundColor(Color.parseColor("#C9C9C9"));
        }

        // Passing true makes the popup focusable, so it takes focus while it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;//返回false点击外面可以消失，返回true会被popWindow拦截，外面的控件点击不消失
            }
        });
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_shape_out));
        // showAsDropDown places the popup below the button, and shifting it up by the button
        // height times position plus one moves it back over the list. For example, position 0
        // lifts it by one height so its top meets the button's top, and position 2 lifts it by
        // three heights. Any later position is capped at three heights.
        if (position < 3) {
            popupWindow.showAsDropDown(v, 0, -v.getHeight() * (position + 1));
        } else {
            popupWindow.showAsDropDown(v, 0, -v.getHeight() * 3);
        }

        // The type is set before notifyDataSetChanged so the redrawn row shows the new label. The
        // listener then receives the already updated object.
        scheduleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改 type 并刷新列表
                info.setType("schedule");
                notifyDataSetChanged();
                popupWindow.dismiss();
                operationListener.operateSetAlarmOutMode(info);
            }
        });
        manualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改 type 并刷新列表
                info.setType("manual");
                notifyDataSetChanged();
                popupWindow.dismiss();
                operationListener.operateSetAlarmOutMode(info);
            }
        });

        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改 type 并刷新列表
                info.setType("stop");
                notifyDataSetChanged();
                popupWindow.dismiss();
                operationListener.operateSetAlarmOutMode(info);
            }
        });

    }

    private class ViewHolder {
        private TextView name;
        private Button btnSettings;
    }
}
