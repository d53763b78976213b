/*
 * Shows the alarm types as a checklist and returns the ticked ones to the caller under
 * intent_list. processLogic looks up the device named by the dev_uId extra, if any, and hands it,
 * possibly null, to the presenter. The list arrives through showList, which builds the Adapter
 * pre-ticked from the caller's own intent_list. The header row toggles all items and each item row
 * toggles one; the adapter reports through a callback whether all are ticked, so the header icon
 * follows. The save button returns adapter.getResult() with RESULT_OK.
 */
package com.taltalia.eye.alarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.alarm.contract.SelectAlarmTypeContract;
import com.taltalia.eye.alarm.model.SelectAlarmTypeModel;
import com.taltalia.eye.alarm.presenter.SelectAlarmTypePresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class SelectAlarmTypeActivity extends TitlebarBaseActivity<SelectAlarmTypeContract.Presenter> implements SelectAlarmTypeContract.View {
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;

    /**
     * Null until showList runs, so the header click and the save button do nothing before then.
     */
    private Adapter adapter;

    @Override
    public SelectAlarmTypeContract.Presenter createPresenter() {
        return new SelectAlarmTypePresenter(new SelectAlarmTypeModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_alarm_type;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.alarm_type));
    }

    @Override
    public void setListener() {
        super.setListener();
        clBackground.setOnClickListener(view -> {
            if (adapter != null) {
                // If every type is ticked this clears them all; otherwise it ticks them all.
                adapter.setFullStatus(!adapter.isFull());
            }
        });

        setTitlebarRightBtn(R.drawable.publico_selector_save, view -> {
            if (adapter == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("intent_list", adapter.getResult());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void processLogic() {
        super.processLogic();
        String uId = getIntent().getStringExtra("dev_uId");
        Device device = null;

        if (uId != null) {
            device = DeviceManager.getDevice(uId);
        }

        getP().setDevice(device);
    }

    @Override
    public void showList(List<Integer> alarmList) {
        // The callback keeps the header check icon in step with the items, and the constructor
        // already fires it once.
        adapter = new Adapter(alarmList, getIntent().getIntegerArrayListExtra("intent_list"), isFull -> {
            ivCheck.setImageResource(isFull ? R.drawable.alarmmangement_btn_check_pre :
                    R.drawable.alarmmangement_btn_check_n);
        });
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        interface OnItemClickListener {
            void onFullSelectChange(boolean isFull);
        }

        private final List<Bean> alarmList = new ArrayList<>();
        private final OnItemClickListener listener;

        /**
         * Rows follow the order of list, and types in select that are not in list are ignored. A
         * null or empty select ticks every row.
         */
        public Adapter(List<Integer> list, List<Integer> select, OnItemClickListener listener) {
            for (int t : list) {
                alarmList.add(new Bean(t));
            }

            this.listener = listener;

            if (select != null && select.size() > 0) {
                for (int t : select) {
                    Bean bean = getBeanFromType(t);
                    if (bean != null) {
                        bean.enable = true;
                    }
                }
                checkFull();
            } else {
                setFullStatus(true);
            }
        }

        public void setFullStatus(boolean isFull) {
            for (Bean bean : alarmList) {
                bean.enable = isFull;
            }

            // The new state is reported before notifyDataSetChanged redraws every row.
            checkFull();
            notifyDataSetChanged();
        }

        public boolean isFull() {
            for (Bean bean : alarmList) {
                if (!bean.enable) {
                    return false;
                }
            }

            return true;
        }

        // An empty result means all types are selected.
        public ArrayList<Integer> getResult() {
            ArrayList<Integer> integers = new ArrayList<>();
            // With at most one row the result is always empty, whatever is ticked.
            if (alarmList.size() <= 1) return integers;

            if (isFull()) {
                return integers;
            }

            for (Bean bean : alarmList) {
                if (bean.enable) {
                    integers.add(bean.type);
                }
            }

            return integers;
        }

        private Bean getBeanFromType(int type) {
            for (Bean bean : alarmList) {
                if (bean.type == type) {
                    return bean;
                }
            }
            return null;
        }

        private void checkFull() {
            listener.onFullSelectChange(isFull());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Bean bean = alarmList.get(position);
            // The listener captures this row's Bean, so a recycled holder gets a fresh listener on
            // each bind. A tap redraws only this row's icon, not the whole list.
            holder.clBackground.setOnClickListener(view -> {
                bean.enable = !bean.enable;
                holder.ivCheck.setImageResource(bean.enable ? R.drawable.alarmmangement_btn_check_pre :
                        R.drawable.alarmmangement_btn_check_n);
                checkFull();
            });
            holder.ivCheck.setImageResource(bean.enable ? R.drawable.alarmmangement_btn_check_pre :
                    R.drawable.alarmmangement_btn_check_n);
            // Display names come from AlarmHelper by type code.
            holder.tvType.setText(AlarmHelper.getInstance().getAlarmEventName(holder.tvType.getContext(), bean.type));
        }

        @Override
        public int getItemCount() {
            return alarmList.size();
        }

        /**
         * One checklist row: the alarm type code and whether it is ticked.
         */
        static class Bean {
            boolean enable;
            int type;

            public Bean(int type) {
                this.type = type;
            }
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ConstraintLayout clBackground;
            TextView tvType;
            ImageView ivCheck;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                clBackground = itemView.findViewById(R.id.cl_background);
                tvType = itemView.findViewById(R.id.tv_type);
                ivCheck = itemView.findViewById(R.id.iv_check);
            }
        }
    }
}
