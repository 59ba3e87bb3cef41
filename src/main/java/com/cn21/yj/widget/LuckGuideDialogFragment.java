/*
 * Full-screen dialog fragment without a title that shows the lock guide layout over the
 * yj_black_60alpha colour. The style is set in onCreate, the window is configured in onCreateView,
 * and onViewCreated focuses the back button and attaches a LuckGuideDismissListener built with
 * this fragment.
 */
package com.cn21.yj.widget;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cn21.yj.R;

public class LuckGuideDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title full-screen
        // theme to apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.yj_lock_guide_layout, container, false);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.yj_black_60alpha)));
        // Stretches the dialog window to match its parent in both directions, so the tinted
        // background covers the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button back_btn = (Button) view.findViewById(R.id.back_btn);
        // Focus goes to the back button first, so key navigation starts on it.
        back_btn.requestFocus();
        back_btn.setOnClickListener(new LuckGuideDismissListener(this));
    }
}
