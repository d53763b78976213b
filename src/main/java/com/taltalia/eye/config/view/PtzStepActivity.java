package com.taltalia.eye.config.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.config.adapter.PtzStepAdapter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the PTZ speed step (1 to 8) that preview and playback send with each PTZ command. A tap
 * stores the step and returns RESULT_OK, so ConfigFragment shows the new value.
 */
public class PtzStepActivity extends TitlebarBaseActivity {

    /**
     * Steps offered, slowest first; row i holds step i + 1.
     */
    private static final int MIN_STEP = 1;
    private static final int MAX_STEP = 8;

    @BindView(R.id.config_rv_ptz_step)
    RecyclerView rvPtzStep;

    private PtzStepAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_ptz_step;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.config_ptz_step));
        List<Integer> steps = new ArrayList<>();
        for (int step = MIN_STEP; step <= MAX_STEP; step++) {
            steps.add(step);
        }
        // The stored step picks the checked row; a value outside the range checks none.
        PtzStepAdapter.setChoicePos(SpUtil.getInstance().getCloudStep() - MIN_STEP);
        mAdapter = new PtzStepAdapter(steps);
        rvPtzStep.setLayoutManager(new LinearLayoutManager(mContext));
        rvPtzStep.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            int step = MIN_STEP + position;
            SpUtil.getInstance().setCloudStep(step);
            PtzStepAdapter.setChoicePos(position);
            mAdapter.notifyDataSetChanged();
            setResult(RESULT_OK);
            finish();
        });
    }
}
