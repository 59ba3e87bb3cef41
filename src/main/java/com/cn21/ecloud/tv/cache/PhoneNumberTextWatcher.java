/*
 * Formats an EditText into 3-4-4 digit groups, as in 123 4567 8901, while the user types, deletes
 * or pastes. onTextChanged records where the change happened and how much changed.
 * afterTextChanged then strips the spaces, rebuilds the grouping when needed, restores the cursor,
 * and reports the number once the text is 13 characters long.
 */
package com.cn21.ecloud.tv.cache;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberTextWatcher implements TextWatcher {
    private EditText editText;
    private int maxLength = 13;
    private int mStart;
    private int beforeCount;
    private int changeCount;
    private PhoneNumberListener listener;

    public PhoneNumberTextWatcher(EditText editText, PhoneNumberListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0)
            return;

        // Kept for afterTextChanged, which gets no change position of its own.
        mStart = start;
        beforeCount = before;
        changeCount = count;
        listener.onTextInput();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.length() == 0) {
            return;
        }

        // False when the change ended at the end of the text, as with plain typing or deleting at
        // the tail.
        boolean isAddOrChange = mStart + changeCount < s.length();
        boolean isDeleteLast = false;

        if (!isAddOrChange && isSpaceIndex(s.length())) {
            isDeleteLast = true;
        }

        String text = s.toString();
        boolean isDeleteSpace = false;

        // A deletion at index 3 or 8 removed a group space, so the digit before it is removed too:
        // 123 4567 with its space deleted becomes 124567.
        if (changeCount == 0 && (mStart == 3 || mStart == 8)) {
            text = text.substring(0, mStart - 1) + text.substring(mStart, text.length());
            isDeleteSpace = true;
        }

        text = text.replace(" ", "");
        StringBuilder builder = new StringBuilder();

        if (isAddOrChange || isDeleteLast || changeCount > 1) {
            int addCount = 0;

            for (int i = 0; i < text.length(); i++) {
                builder.append(text.substring(i, i + 1));

                // 2 + i + addCount reaches 4 after the third digit and 9 after the seventh, which
                // puts the spaces at indexes 3 and 8.
                if (isSpaceIndex(2 + i + addCount)) {
                    builder.append(" ");
                    addCount++;
                }
            }

            // The listener is detached while the Editable is replaced, so the replacement does not
            // run this watcher again.
            editText.removeTextChangedListener(this);
            s = s.replace(0, s.length(), builder);

            if (!isAddOrChange) {
                if (changeCount > 1) {
                    editText.setSelection(s.length() <= maxLength ? s.length() : maxLength);
                } else if (changeCount == 0) {
                    // After deleting back to 4 or 9 characters the rebuild leaves a trailing
                    // space, which is dropped here.
                    if (builder.toString().endsWith(" ")) {
                        builder.deleteCharAt(builder.length() - 1);
                        s = s.replace(0, s.length(), builder);
                    }
                }
            } else if (isAddOrChange) {
                if (changeCount == 0) {
                    // 删除
                    if (isSpaceIndex(mStart - beforeCount + 1)) {
                        int selection = mStart - beforeCount > 0 ? mStart - beforeCount : 0;
                        selection = isDeleteSpace ? selection - 1 : selection;
                        editText.setSelection(selection);
                    } else {
                        int selection = mStart - beforeCount + 1 > s.length() ? s.length() : mStart - beforeCount + 1;
                        selection = isDeleteSpace ? selection - 1 : selection;
                        editText.setSelection(selection);
                    }
                } else {
                    // 修改
                    if (isSpaceIndex(mStart - beforeCount + changeCount)) {
                        // Typing 9 just before the first space of 123 4567 rebuilds 123 9456 7,
                        // and this puts the cursor at 5, right after the 9.
                        editText.setSelection(mStart + changeCount - beforeCount + 1 < s.length() ? mStart + changeCount - beforeCount + 1 : s.length());
                    } else {
                        editText.setSelection(mStart + changeCount - beforeCount);
                    }
                }
            }

            editText.addTextChangedListener(this);
        }

        // 13 characters is the full grouped form; the listener gets the 11 digits without spaces.
        if (s.toString().length() == maxLength) {
            listener.onNumberComplete(s.toString().replace(" ", ""));
        }
    }

    /**
     * True only for 4 and 9, the one-based positions of the two group spaces.
     */
    private boolean isSpaceIndex(int index) {
        return index >= 4 && (index == 4 || index == 9);
    }

    public interface PhoneNumberListener {
        void onTextInput();

        void onNumberComplete(String normalNumber);
    }
}
