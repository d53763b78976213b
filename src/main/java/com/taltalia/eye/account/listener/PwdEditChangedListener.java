/*
 * Watches the password field while it shows the masked saved password. Once the user edits it, the
 * listener empties the field, clears the stored password in AppInfo and detaches itself.
 */
package com.taltalia.eye.account.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taltalia.eye.publico.entity.AppInfo;

public class PwdEditChangedListener implements TextWatcher {
    private EditText mEtPwd;

    public PwdEditChangedListener(EditText etPwd) {
        mEtPwd = etPwd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Matches while the text still begins with nine of the character repeated in
        // AccountConst.AUTO_LOGIN_MASK_PWD. The setText("") below re-enters here with empty text,
        // which fails this test, so there is no loop.
        if (s != null && s.toString().startsWith("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")) {
            mEtPwd.setText("");
            AppInfo.getInstance().clearPassword();
            mEtPwd.removeTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
