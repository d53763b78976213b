/*
 * Screen that only inflates the nickname layout; it returns null for its presenter, and its view,
 * logic and listener hooks do nothing.
 */
package com.taltalia.eye.account.view;

import android.os.Bundle;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;

public class UserNickNameModifyActivity extends TitlebarBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_user_nick_name_modify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void setListener() {

    }
}
