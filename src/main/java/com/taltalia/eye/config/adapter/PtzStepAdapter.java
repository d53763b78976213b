/*
 * Binds a list of integer step values into RecyclerView rows through BaseQuickAdapter. Each row
 * shows its value as text, and only the row whose layout position equals the selected position
 * shows a check mark. The selection is a static field, so every instance in the process shares it.
 * setChoicePos only stores the value, and rows already bound keep their old check state until they
 * are bound again.
 */
package com.taltalia.eye.config.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.eye.R;

import java.util.List;

public class PtzStepAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is checked until setChoicePos is called.
     */
    private static int CHOICE_POS;

    public PtzStepAdapter(List<Integer> data) {
        super(R.layout.config_recycle_item_ptz_step, data);
    }

    // 重写以下方法可以预先将所需的view传进去,最后将唯一的数据传进去,不然它会重复进行绑定数据View
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        TextView tvStep = helper.getView(R.id.config_tv_step);
        tvStep.setText(Integer.toString(item));
        // Only the selected step shows its check mark
        ImageView ivCheck = helper.getView(R.id.config_iv_check);
        ivCheck.setVisibility(helper.getLayoutPosition() == CHOICE_POS ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setChoicePos(int pos) {
        CHOICE_POS = pos;
    }

    public static int getChoicePos() {
        return CHOICE_POS;
    }
}
