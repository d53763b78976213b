/*
 * Fragment showing a titled single-column list of TypeBaseItem entries. newInstance stores the
 * title and selected type in the arguments bundle; initView reads them back and sets the title
 * bar, and setListener then gives the RecyclerView a vertical layout and a TypeBaseAdapter over
 * mList, which starts empty. Subclasses reach the list, adapter and selected type through the
 * protected getters.
 */
package com.taltalia.eye.publico.dialog;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.adapter.TypeBaseAdapter;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.entity.TypeBaseItem;

import java.util.ArrayList;

public class TypeBaseDialog extends TitlebarBaseFragment {

    @BindView(R.id.publico_rv_type_list)
    protected RecyclerView rvTypeList;

    protected ArrayList<TypeBaseItem> mList = new ArrayList<>();
    protected TypeBaseAdapter mAdapter;
    protected int mSelectedType;

    public static TypeBaseDialog newInstance(String title, int selectedType) {
        TypeBaseDialog dialogFragment = new TypeBaseDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", selectedType);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.publico_dialog_type_select;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created, so no MVP logic is attached to this fragment.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            // Falls back to -1 when the bundle lacks the type key.
            mSelectedType = getArguments().getInt("type", -1);
            setTitlebar(title);
        } else {
            if (getActivity() != null) {
                // Without arguments there is no title or type to show, so the host activity
                // handles a back press instead.
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setListener() {
        rvTypeList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TypeBaseAdapter<>(R.layout.publico_list_item_type, mList);

        rvTypeList.setAdapter(mAdapter);
    }

    protected ArrayList<TypeBaseItem> getData() {
        return mList;
    }

    protected TypeBaseAdapter getAdapter() {
        return mAdapter;
    }

    protected int getSelectedType() {
        return mSelectedType;
    }
}
