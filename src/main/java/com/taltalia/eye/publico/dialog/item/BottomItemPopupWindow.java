package com.taltalia.eye.publico.dialog.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 底部选项窗口
 * <p>
 * A list of text items shown from the bottom, in the order added; Cancel items come last, set
 * apart. A tap closes the window and then runs the item's action.
 */
public class BottomItemPopupWindow extends BaseBottomPopupWindow {

    private final List<PopItemAction> mActions = new ArrayList<>();

    public BottomItemPopupWindow(Context context) {
        super(context);
    }

    /**
     * Adds an item; returns this window so that calls chain.
     */
    public BottomItemPopupWindow addItemAction(PopItemAction action) {
        if (action != null) {
            mActions.add(action);
        }
        return this;
    }

    @Override
    public View onCreateContentView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.publico_popwindow_bottom_item, null);
        LinearLayout llItems = (LinearLayout) root.findViewById(R.id.publico_ll_pop_items);
        LinearLayout llCancel = (LinearLayout) root.findViewById(R.id.publico_ll_pop_cancel);
        for (final PopItemAction action : mActions) {
            boolean isCancel = action.getStyle() == PopItemAction.PopItemStyle.Cancel;
            LinearLayout parent = isCancel ? llCancel : llItems;
            View itemView = inflater.inflate(R.layout.publico_pop_item, parent, false);
            TextView tvItem = (TextView) itemView.findViewById(R.id.publico_tv_pop_item);
            View vLine = itemView.findViewById(R.id.publico_v_pop_item_line);
            tvItem.setText(action.getText(mContext));
            if (isCancel) {
                tvItem.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The first item of each group has no line above it.
            vLine.setVisibility(parent.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (action.getListener() != null) {
                        action.getListener().onClick();
                    }
                }
            });
            parent.addView(itemView);
        }
        llCancel.setVisibility(llCancel.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        return root;
    }
}
