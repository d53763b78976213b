/*
 * Validates and restricts text typed into account, password and device fields, in two ways. Check
 * setters attach a change listener to a MyCheckEditView that shows or clears an inline message and
 * reports pass or fail through OnCheckListener on every edit. Filter setters install an
 * InputFilter array on an EditText that strips characters or caps length as text is entered.
 * Because setFilters replaces whatever filters the field already had, calling two filter setters
 * on one field leaves only the last. The verification-code check links two views, so a matching
 * confirmation re-runs the code view's validation.
 */
package com.taltalia.eye.publico.common;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.qvlib.util.QvTextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCheckHelper {
    /**
     * Only emptiness is tested: an empty value shows the enter-email prompt and returns false, and
     * any non-empty string returns true.
     */
    public static boolean checkEmailFormat(MyCheckEditView viewEmail, String email) {
        if (TextUtils.isEmpty(email)) {
            viewEmail.showInfo(R.string.input_email);
            return false;
        }
        return true;
    }

    public static boolean checkIPFormat(String strIP) {
        String rex = "^((2(5[0-5]|[0-4]\\d))|1\\d{2}|[1-9]?\\d)(\\.((2(5[0-5]|[0-4]\\d))|1\\d{2}|[1-9]?\\d)){3}$";
        return Pattern.matches(rex, strIP);
    }

    /**
     * Overloads taking a resource id resolve the text from the view's context, and overloads
     * without a listener pass null.
     */
    public static void setNotEmptyCheck(MyCheckEditView view, int warnRes) {
        setNotEmptyCheck(view, view.getContext().getString(warnRes), null);
    }

    public static void setNotEmptyCheck(MyCheckEditView view, String warn) {
        setNotEmptyCheck(view, warn, null);
    }

    public static void setNotEmptyCheck(MyCheckEditView view, OnCheckListener listener) {
        setNotEmptyCheck(view, view.getContext().getString(R.string.general_input_empty), listener);
    }

    public static void setNotEmptyCheck(MyCheckEditView view, int warnRes, OnCheckListener listener) {
        setNotEmptyCheck(view, view.getContext().getString(warnRes), listener);
    }

    /**
     * The listener is optional here and is null-checked; every change either shows the warning for
     * empty text or clears the message.
     */
    public static void setNotEmptyCheck(MyCheckEditView view, String warn, OnCheckListener listener) {
        view.setOnInputChangeListener(str -> {
            if (TextUtils.isEmpty(str)) {
                view.showInfo(warn);
                if (listener != null) {
                    listener.onCheck(false);
                }
            } else {
                view.showInfo("");
                if (listener != null) {
                    listener.onCheck(true);
                }
            }
        });
    }

    /**
     * The listener is called without a null check, so it must be non-null. Empty input clears the
     * message but still reports false. Non-empty input only needs an '@', so "a@" passes.
     */
    public static void setEmailCheck(MyCheckEditView view, OnCheckListener listener) {
        view.setOnInputChangeListener(input -> {
            if (TextUtils.isEmpty(input)) {
                view.showInfo("");
                listener.onCheck(false);
            } else {
                if (!input.contains("@")) {
                    view.showInfo(view.getContext().getString(R.string.email_error));
                    listener.onCheck(false);
                } else {
                    view.showInfo("");
                    listener.onCheck(true);
                }
            }
        });
    }

    /**
     * Passes only when the code is 4–16 characters, fits the character rule for the device, and
     * the confirmation is non-empty and equal to it. The numeric keyboard is set once here, while
     * the character rule re-reads the device model on each edit.
     */
    public static void setDeviceVerificationCodeCheck(Device device, MyCheckEditView codeView, MyCheckEditView confirmView, OnCheckListener listener) {
        boolean isSeekEyeBattery = device.getDeviceModel() == 1;
        if (isSeekEyeBattery) {
            codeView.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
            confirmView.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        MyCheckEditView.OnInputChangeListener inputChangeListener;
        // The listener is kept in a local so the confirm listener can re-run this validation once
        // the two fields match.
        codeView.setOnInputChangeListener(inputChangeListener = input -> {
            if (TextUtils.isEmpty(input)) {
                codeView.showInfo("");
                listener.onCheck(false);
            } else if (input.length() >= 4 && input.length() <= 16) {
                // Model 1 without no-login sharing is checked with checkNumber and shows the
                // numbers-only error; every other device goes through checkLetterAndNum.
                if (device.getDeviceModel() == 1 && !device.getDeviceAbility().isSupportNoLoginShare()) {
                    if (!QvTextUtil.checkNumber(input)) {
                        codeView.showInfo(codeView.getContext().getString(R.string.key_pwd_format_error_numbers));
                        listener.onCheck(false);
                        return;
                    }
                } else {
                    if (!QvTextUtil.checkLetterAndNum(input)) {
                        codeView.showInfo(codeView.getContext().getString(R.string.key_check_code_error));
                        listener.onCheck(false);
                        return;
                    }
                }
                // A mismatch is shown on the confirm view, not the code view, because the code
                // itself is valid at this point.
                if (!TextUtils.isEmpty(confirmView.getInputText()) && !input.equals(confirmView.getInputText())) {
                    codeView.showInfo("");
                    confirmView.showInfo(codeView.getContext().getString(R.string.key_check_code_not_match));
                    listener.onCheck(false);
                } else {
                    // An empty confirmation still reports false but shows nothing, so true is
                    // reported only once both fields are filled.
                    if (TextUtils.isEmpty(confirmView.getInputText())){
                        codeView.showInfo("");
                        listener.onCheck(false);
                    }else{
                        codeView.showInfo("");
                        confirmView.showInfo("");
                        listener.onCheck(true);
                    }

                }
            } else {
                codeView.showInfo(codeView.getContext().getString(R.string.key_check_code_len_tip));
                listener.onCheck(false);
            }
        });
        // On a match this view clears its own message and delegates the result to the code
        // listener. For example, code "1234" and confirm "1234" on a device allowing letters lead
        // through that listener to onCheck(true).
        confirmView.setOnInputChangeListener(input -> {
            if (TextUtils.isEmpty(input)) {
                confirmView.showInfo("");
                listener.onCheck(false);
            } else {
                if (!input.equals(codeView.getInputText())) {
                    confirmView.showInfo(confirmView.getContext().getString(R.string.key_check_code_not_match));
                    listener.onCheck(false);
                } else {
                    confirmView.showInfo("");
                    inputChangeListener.onChange(codeView.getInputText());
                }
            }
        });
    }

    /**
     * Caps the field's total size in bytes, not characters, using String.getBytes with the
     * platform default charset.
     */
    public static class BytesFilter implements InputFilter {
        private final int mMax;

        public BytesFilter(int mMax) {
            this.mMax = mMax;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The whole existing text is counted, including any selected range being replaced.
            // Example: with mMax 60, a 58-byte field and source "ab中" (1+1+3 bytes in UTF-8),
            // remaining is 2. The loop keeps 'a' and 'b', then stops at '中' because the running
            // count of 5 exceeds 2.
            int destCount = dest.toString().getBytes().length;
            int sourceCount = source.toString().getBytes().length;
            int remaining = mMax - destCount;
            if (remaining <= 0) {
                return "";
            }
            if (remaining >= sourceCount) {
                // Returning null tells Android to insert the source unchanged.
                return null;//original source, user can input normally
            }
            int keep = 0;
            int allCount = 0;
            for (int i = 0; i < source.length(); i++) {
                CharSequence sourceI = source.subSequence(i, i + 1);
                allCount = allCount + sourceI.toString().getBytes().length;
                if (allCount > remaining) {
                    break;
                }
                keep++;
            }
            if (keep <= 0) {
                return "";
            } else {
                // keep is counted from index 0 of source and then used as the end index.
                return source.subSequence(start, keep);
            }
        }
    }

    /**
     * Account and UID fields also strip whitespace. The default filter strips only '<' and '>' and
     * caps the text at 60 bytes.
     */
    public static void setAccountInputFilter(EditText edt) {
        setEditTextInputFilter(edt, "[<>\\s]", 60);
    }
    public static void setAccountInputFilter(MyCheckEditView view) {
        setAccountInputFilter(view.getEtInput());
    }
    /**
     * Password-style fields use the character whitelist together with a character-count limit (16
     * here, 6 for the protect password) instead of a byte limit.
     */
    public static void setRegisterPasswordInputFilter(EditText edt) {
        setEditTextDefaultInputFilter(edt, 16);
    }
    public static void setLoginPasswordInputFilter(EditText edt) {
        setDefaultInputFilter(edt);
    }
    public static void setNickNameInputFilter(EditText edt) {
        setDefaultInputFilter(edt);
    }
    public static void setNewPwdProtectInputFilter(EditText edt) {
        setEditTextDefaultInputFilter(edt, 6);
    }
    public static void setDeviceNameInputFilter(EditText edt) {
        setDefaultInputFilter(edt);
    }
    public static void setQvDeviceAuthCodeInputFilter(EditText edt) {
        setEditTextInputFilter(edt, "[<>]", 16);
    }
    public static void setHsDeviceUsernameInputFilter(EditText edt) {
        setDefaultInputFilter(edt);
    }
    public static void setHsDevicePasswordInputFilter(EditText edt) {
        setDefaultInputFilter(edt);
    }
    public static void setDeviceUidInputFilter(EditText edt) {
        setEditTextInputFilter(edt, "[<>\\s]", 60);
    }
    public static void setDebugPageInputFilter(EditText edt) {
        // A maxLength of -1 disables the byte cap, leaving only angle-bracket removal.
        setEditTextInputFilter(edt, "[<>]", -1);
    }

    public static void setDefaultInputFilter(EditText edt) {
        setEditTextInputFilter(edt, "[<>]", 60);
    }

    /**
     * Unlike setEditTextInputFilter, any match rejects the entire inserted text, because returning
     * "" discards the insertion.
     */
    private static void setEditTextInputSpace(EditText edt, String reg) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher  = pattern.matcher(source.toString());
            if (matcher.find()) {
                return "";
            }else {
                return null;
            }
        };
        edt.setFilters(new InputFilter[]{filter});
    }

    /**
     * A null field returns without change. Matching characters are removed one at a time, so with
     * "[<>\\s]" a pasted "a b<c" becomes "abc".
     */
    public static void setEditTextInputFilter(EditText edt, String regex, int maxLength) {
        if (edt == null) {
            return;
        }

        InputFilter textFilter = (source, start, end, dest, dstart, dend) -> {
            if (source == null) {
                return null;
            }
            Pattern p = Pattern.compile(regex);
            Matcher matcher  = p.matcher(source.toString());
            if (matcher.find()) {
                StringBuilder stringBuffer = new StringBuilder();
                for (int i = 0; i < source.length(); i++) {
                    // Each character is matched on its own, so the regex is expected to be a
                    // single-character class.
                    CharSequence charSequence = "" + source.charAt(i);
                    Matcher m = p.matcher(charSequence);
                    if (!m.find()) {
                        stringBuffer.append(source.charAt(i));
                    }
                }
                return stringBuffer;
            }else {
                return null;
            }
        };

        BytesFilter bytesFilter = new BytesFilter(maxLength);

        // An empty or null regex, or a maxLength of zero or less, drops that filter; if both are
        // dropped, the field's existing filters stay in place.
        boolean isValidateRegex = !TextUtils.isEmpty(regex);
        boolean isValidateLength = maxLength > 0;

        // Android runs filters in array order and passes each one the previous one's output, so
        // bytes are counted after the forbidden characters are removed.
        InputFilter[] filters = isValidateRegex && isValidateLength
                ? new InputFilter[]{textFilter, bytesFilter}
                : isValidateRegex ? new InputFilter[]{textFilter}
                : isValidateLength ? new InputFilter[]{bytesFilter} : null;

        if (filters != null) {
            edt.setFilters(filters);
        }

    }

    public static void setEditTextDefaultInputFilter(EditText passwordET, int maxLength) {
        setEditTextDefaultInputFilter(passwordET, true, maxLength);
    }

    /**
     * With isAllType false, only the length limit applies.
     */
    public static void setEditTextDefaultInputFilter(EditText passwordET, boolean isAllType, int maxLength) {
        InputFilter pwdFilter = (source, start, end, dest, dstart, dend) -> {
            if (source == null) {
                return null;
            }
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                // The accepted set is printable ASCII 32–126 without '<' (60) and '>' (62), plus
                // the cent, pound, yen, euro and peso signs. Accented letters and emoji are
                // dropped.
                if ((c >= 32 && c <= 59) || c == 61 || (c >= 63 && c <= 126)
                        || c == '\u00a2'
                        || c == '\u00a3'
                        || c == '\u00a5'
                        || c == '\u20ac'
                        || c == '\u20b1') {
                    buffer.append(c);
                }
            }
            // A new buffer is returned even when nothing was removed, so the source's spans are
            // not carried over.
            return buffer;
        };

        // LengthFilter counts UTF-16 characters. It is built unconditionally but only installed
        // when maxLength is positive.
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        boolean isValidateLength = maxLength > 0;

        InputFilter[] filters = isAllType
                ? isValidateLength ? new InputFilter[]{pwdFilter, lengthFilter} : new InputFilter[]{pwdFilter}
                : isValidateLength ? new InputFilter[]{lengthFilter} : null;

        if (filters != null) {
            passwordET.setFilters(filters);
        }
    }

    /**
     * Receives true only when the watched field or field pair currently passes its check.
     */
    public interface OnCheckListener {
        void onCheck(boolean matched);
    }

}
