package com.taltalia.qvlib.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Text helpers: clickable, coloured parts inside a TextView's text, and input checks.
 */
public class QvTextUtil {

    private QvTextUtil() {
    }

    /**
     * Shows text with the first occurrence of each block's text coloured (and clickable where the
     * block has a listener). Blocks whose text does not occur are skipped.
     */
    public static void setClickText(TextView textView, String text, ClickBlock... blocks) {
        apply(textView, text, false, blocks);
    }

    /**
     * Like setClickText, but marks the last occurrence of each block's text, for texts where the
     * same words come earlier too.
     */
    public static void setClickText2(TextView textView, String text, ClickBlock... blocks) {
        apply(textView, text, true, blocks);
    }

    private static void apply(TextView textView, String text, boolean last, ClickBlock... blocks) {
        if (textView == null) return;
        if (text == null) text = "";
        SpannableString span = new SpannableString(text);
        boolean clickable = false;
        if (blocks != null) {
            for (final ClickBlock block : blocks) {
                if (block == null || block.text == null || block.text.isEmpty()) continue;
                int start = last ? text.lastIndexOf(block.text) : text.indexOf(block.text);
                if (start < 0) continue;
                final int color = block.colorRes != 0
                        ? ContextCompat.getColor(textView.getContext(), block.colorRes)
                        : textView.getCurrentTextColor();
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (block.listener != null) block.listener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(block.underline);
                    }
                }, start, start + block.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (block.listener != null) clickable = true;
            }
        }
        textView.setText(span);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * True when the text is made of ASCII letters and digits only (and is not empty).
     */
    public static boolean checkLetterAndNum(String text) {
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /**
     * True when the text is made of digits 0-9 only (and is not empty).
     */
    public static boolean checkNumber(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * One marked part of a text: its words, whether they are underlined, their colour resource
     * (0 keeps the text's colour) and what a click on them does (null: not clickable).
     */
    public static class ClickBlock {
        private final String text;
        private final boolean underline;
        private final int colorRes;
        private final View.OnClickListener listener;

        public ClickBlock(String text, boolean underline, int colorRes, View.OnClickListener listener) {
            this.text = text;
            this.underline = underline;
            this.colorRes = colorRes;
            this.listener = listener;
        }

        public String getText() {
            return text;
        }

        public boolean isUnderline() {
            return underline;
        }

        public int getColorRes() {
            return colorRes;
        }

        public View.OnClickListener getListener() {
            return listener;
        }
    }
}
