/*
 * Animates pages of the add-family-member pager by scaling, fading and sliding each page according
 * to its offset from the centre. The pager calls transformPage for every page as it scrolls, and
 * the method reads the pager's width from the activity's horizontalList to work out how far a page
 * may slide.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.ui.widget.TVViewPager;

import java.text.DecimalFormat;

class AddFamilyMemberPageTransformer implements TVViewPager.PageTransformer {

    final AddFamilyMemberActivity activity;
    private final DecimalFormat decimalFormat;

    AddFamilyMemberPageTransformer(AddFamilyMemberActivity activity) {
        this.activity = activity;
        decimalFormat = new DecimalFormat("##.##");
    }

    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        // The position is rounded to at most two decimals before any range check, so 0.7049
        // becomes 0.7 and falls into the (0, 0.7] branch rather than the out-of-range branch.
        float positionFormatFloat = Float.valueOf(decimalFormat.format(position));

        // Half of the horizontal space the list has beside one page: a list 1000 px wide with a
        // 400 px page gives 300.
        int translationMax = (activity.horizontalList.getWidth() - width) / 2;
        float scaleChange = 0.4f;
        float alphaChange = 0.4f;

        // 超出范围的item缩小并变暗
        if (positionFormatFloat < -0.7f || positionFormatFloat > 0.7f) {
            view.setAlpha(alphaChange);
            view.setScaleX(1.0f - scaleChange);
            view.setScaleY(1.0f - scaleChange);
            view.setTranslationX(translationMax);
        }
        // (0, 0.7]
        else if (positionFormatFloat > 0 && positionFormatFloat <= 0.7f) {
            // Scale grows linearly from 0 to 0.4 as the position goes from 0 to 0.7. For example,
            // position 0.35 gives a scale of 0.2, alpha 0.7, size 0.8 and translation 300 × (1 −
            // 0.6) = 120.
            float scale = positionFormatFloat / 0.7f * scaleChange;
            view.setAlpha(1.0f - 1.5f * scale);
            view.setScaleX(1.0f - scale);
            view.setScaleY(1.0f - scale);
            view.setTranslationX(translationMax * (1.0f - scale * 3.0f));
        }
        // [-0.7, 0]
        else if (positionFormatFloat <= 0 && positionFormatFloat >= -0.7f) {
            // Mirrors the right-hand branch using the absolute position, but the translation grows
            // instead of shrinking. Position −0.35 gives 300 × 1.6 = 480, and position 0 keeps
            // full alpha and size with a translation of exactly translationMax.
            float scale = Math.abs(positionFormatFloat) / 0.7f * scaleChange;
            view.setAlpha(1.0f - 1.5f * scale);
            view.setScaleX(1.0f - scale);
            view.setScaleY(1.0f - scale);
            view.setTranslationX(translationMax * (1.0f + scale * 3.0f));
        }
    }
}
