/*
 * A full-screen single-choice list. The caller passes a title, an array of option strings and the
 * index of the current option as intent extras, and gets back the index of the row that was
 * tapped. processLogic reads the extras, builds the Adapter and makes its click callback set
 * RESULT_OK and finish. Without INTENT_ITEMS the screen closes at once and no result is set.
 */
package com.taltalia.eye.publico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.qvlib.util.LogUtil;

import java.util.Arrays;

public class PublicChooseActivity extends TitlebarBaseActivity {

    /**
     * Intent keys: INTENT_CURRENT_CHOOSE and INTENT_RET_CHOOSE carry int indexes into the
     * INTENT_ITEMS string array, and INTENT_TITLE carries plain text.
     */
    public static final String INTENT_CURRENT_CHOOSE = "intent_current_choose";
    public static final String INTENT_TITLE = "intent_title";
    public static final String INTENT_ITEMS = "intent_items";
    public static final String INTENT_RET_CHOOSE = "intent_ret_choose";

    @BindView(R.id.rv_list)
    RecyclerView rvList;


    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() {
        super.processLogic();
        String title = getIntent().getStringExtra(INTENT_TITLE);
        setTitlebar(title != null ? title : "");

        String[] items = getIntent().getStringArrayExtra(INTENT_ITEMS);
        if (items == null) {
            finish();
            return;
        }
        // Defaults to 0, so if this extra is missing the first row shows as selected; an index
        // outside the array marks no row.
        int current = getIntent().getIntExtra(INTENT_CURRENT_CHOOSE, 0);

        LogUtil.i("title: " + title);
        LogUtil.i("items: " + Arrays.toString(items));
        LogUtil.i("current: " + current);

        // The result is the position, not the string: for items {"A","B","C"}, tapping C returns
        // intent_ret_choose = 2.
        Adapter adapter = new Adapter(items, current, item -> {
            Intent intent = new Intent();
            intent.putExtra(INTENT_RET_CHOOSE, item);
            setResult(RESULT_OK, intent);
            finish();
        });
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public IPresenter createPresenter() {
        // There is no presenter; all the screen logic lives in processLogic.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_choose;
    }

    interface OnItemClickListener {
        void onClick(int item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        MyOptionView ovItem;
        public ViewHolder(View itemView) {
            super(itemView);
            ovItem = itemView.findViewById(R.id.ov_item);
        }
    }

    /**
     * Puts each string into one MyOptionView row. The row whose position equals current gets the
     * focus icon and every other row gets the normal icon.
     */
    static class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private String[] items;
        private int current;
        private OnItemClickListener onItemClickListener;
        public Adapter(String[] items, int current, OnItemClickListener onItemClickListener) {
            this.items = items;
            this.current = current;
            this.onItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.ovItem.setName(items[position]);
            holder.ovItem.setEndIcon(position == current ? R.drawable.device_select_focus : R.drawable.device_select_normal);
            // The click passes on the position captured at bind time; the items array is never
            // changed here, so that position still matches the row.
            holder.ovItem.setOnClickListener(v -> onItemClickListener.onClick(position));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }
}
