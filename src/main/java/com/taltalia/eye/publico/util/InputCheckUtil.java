package com.taltalia.eye.publico.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 描述: 输入检查(密码格式、名称长度)
 * <p>
 * Passwords of the account (register, reset, change) are 6 to 16 characters; callers check the
 * length themselves and checkPassword checks the characters. Names that devices store (face
 * databases, face records) are limited both in characters and in UTF-8 bytes, because a device
 * keeps them in fixed byte fields; '<' and '>' are never taken.
 */
public class InputCheckUtil {
    /**
     * The characters never taken into a name field.
     */
    private static final String FORBIDDEN_NAME_CHARS = "<>";

    private InputCheckUtil() {
    }

    /**
     * True when every character is one the password field lets through: printable ASCII without
     * spaces and without '<' or '>', or one of the currency signs ¢ £ ¥ € ₱. Empty or null gives
     * false. Example: "abc_123!" passes, "abc 123" and "a<b>c" fail.
     */
    public static boolean checkPassword(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            boolean ascii = c > 32 && c <= 126 && c != '<' && c != '>';
            boolean currency = c == '\u00a2' || c == '\u00a3' || c == '\u00a5' || c == '\u20ac' || c == '\u20b1';
            if (!ascii && !currency) {
                return false;
            }
        }
        return true;
    }

    /**
     * Limits a name field to maxLength characters and maxLength UTF-8 bytes, and drops '<' and
     * '>'.
     */
    public static void setEditTextInputFilter(EditText editText, int maxLength) {
        setEditTextInputFilter(editText, maxLength, maxLength);
    }

    /**
     * Limits a name field to maxLength characters and maxBytes UTF-8 bytes, and drops '<' and
     * '>'. For example (32, 64) takes 32 Latin letters, or 21 Chinese characters (3 bytes each).
     * A limit of zero or less is not applied.
     */
    public static void setEditTextInputFilter(EditText editText, int maxLength, int maxBytes) {
        if (editText == null) {
            return;
        }
        InputFilter charFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (FORBIDDEN_NAME_CHARS.indexOf(c) >= 0) {
                        if (builder == null) {
                            builder = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (builder != null) {
                        builder.append(c);
                    }
                }
                // null keeps the source as typed.
                return builder;
            }
        };
        int count = 1 + (maxLength > 0 ? 1 : 0) + (maxBytes > 0 ? 1 : 0);
        InputFilter[] filters = new InputFilter[count];
        int index = 0;
        filters[index++] = charFilter;
        if (maxLength > 0) {
            filters[index++] = new InputFilter.LengthFilter(maxLength);
        }
        if (maxBytes > 0) {
            filters[index] = new Utf8BytesFilter(maxBytes);
        }
        editText.setFilters(filters);
    }

    /**
     * Keeps the text within max UTF-8 bytes, cutting an insertion at the last whole character
     * that fits. Unlike InputCheckHelper.BytesFilter, the edited span's own bytes are freed.
     */
    private static class Utf8BytesFilter implements InputFilter {
        private final int mMax;

        Utf8BytesFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int keepBytes = utf8Length(dest, 0, dstart) + utf8Length(dest, dend, dest.length());
            int remaining = mMax - keepBytes;
            if (remaining <= 0) {
                return "";
            }
            int bytes = 0;
            int i = start;
            while (i < end) {
                int cp = Character.codePointAt(source, i);
                int len = utf8Length(cp);
                if (bytes + len > remaining) {
                    break;
                }
                bytes += len;
                i += Character.charCount(cp);
            }
            if (i == end) {
                return null;
            }
            return source.subSequence(start, i);
        }
    }

    private static int utf8Length(CharSequence text, int start, int end) {
        int bytes = 0;
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(text, i);
            bytes += utf8Length(cp);
            i += Character.charCount(cp);
        }
        return bytes;
    }

    private static int utf8Length(int codePoint) {
        if (codePoint < 0x80) {
            return 1;
        } else if (codePoint < 0x800) {
            return 2;
        } else if (codePoint < 0x10000) {
            return 3;
        }
        return 4;
    }
}
