/*
 * Shows a numeric code as a row of boxes while the digits really go into a hidden 1x1 field. Each
 * change of that field repaints the boxes with one "*" per typed digit and, once the length
 * reaches the limit, hands the whole code to the listener. clear() empties the field, which blanks
 * the boxes through the same watcher before onReset runs.
 */
package com.cn21.yj.widget.VerificationCodeView;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry of a 4-digit code: one box per digit over a hidden number field. When the last digit is
 * typed, the listener gets the code; clear() empties the boxes.
 */
public class VerificationCodeView extends LinearLayout {

    public interface CodeInputListener {
        /** The whole code was typed; the answer says what the owner did with it. */
        int onCodeEntered(String code);

        void onReset();
    }

    /**
     * Digit count; it is also the field's length filter cap, so the field never holds more than
     * this and the listener fires when the length reaches exactly this.
     */
    private static final int ET_NUMBER = 4;
    private final EditText editText;
    private final TextView[] boxes = new TextView[ET_NUMBER];
    private CodeInputListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ET_NUMBER)});
        // The field is 1x1 pixel with transparent text and background, so it takes keyboard input
        // without being seen; it is added first, ahead of the boxes.
        editText.setLayoutParams(new LayoutParams(1, 1));
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        addView(editText);
        for (int i = 0; i < ET_NUMBER; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(28);
            boxes[i].setBackgroundColor(0x33ffffff);
            // Width 0 with weight 1 makes the boxes split the row equally; the margins are in
            // pixels.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(8, 0, 8, 0);
            addView(boxes[i], lp);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < ET_NUMBER; i++) {
                    boxes[i].setText(i < code.length() ? "*" : "");
                }
                // Fires each time the length becomes 4, for example again after one digit is
                // deleted and retyped.
                if (code.length() == ET_NUMBER && listener != null) {
                    listener.onCodeEntered(code);
                }
            }
        });
    }

    public void setInputCompleteListener(CodeInputListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public int getEtNumber() {
        return ET_NUMBER;
    }

    public void clear() {
        editText.setText("");
        if (listener != null) listener.onReset();
    }

    /** Puts the boxes back in place after the wrong-code shake. */
    public void resetAfterShake() {
        setTranslationX(0);
        // Focus goes back to the hidden field so typed digits keep reaching it.
        editText.requestFocus();
    }
}
