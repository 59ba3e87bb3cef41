/*
 * Page transformer for the family carousel. It rounds the page offset to two decimals, then
 * shrinks and fades pages as they leave the center: the centered page sits at scale 1.1 and alpha
 * 1, and pages beyond 0.66 sit at 0.8 and 0.7.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.ui.widget.TVViewPager;

import java.text.DecimalFormat;

class FamilyListPageTransformer implements TVViewPager.PageTransformer {
    private final DecimalFormat formatter;
    final FamilyListActivity activity;

    FamilyListPageTransformer(FamilyListActivity familyListActivity) {
        this.activity = familyListActivity;
        formatter = new DecimalFormat("##.##");
    }

    @Override
    public void transformPage(View page, float position) {

        int pageWidth = page.getWidth();

        // Formatting with "##.##" and parsing back rounds the offset, e.g. 0.1234 becomes 0.12;
        // DecimalFormat uses the default locale's separator, and Float.valueOf accepts only a dot.
        float value = Float.valueOf(formatter.format(position));

        page.setTranslationX(pageWidth);

        // Offsets whose magnitude lies strictly between 0.33 and 0.66 match no branch and keep
        // whatever alpha and scale the page last had.
        if (value <= -0.66f || value >= 0.66f) {
            //屏幕外
            page.setAlpha(0.7f);
            page.setScaleX(0.8f);
            page.setScaleY(0.8f);
        } else if (value > 0f && value <= 0.33f) {
            //从大到小
            float scaleFactor = (value / 0.33f) * 0.3f;
            page.setAlpha(1f - scaleFactor);
            page.setScaleX(1.1f - scaleFactor);
            page.setScaleY(1.1f - scaleFactor);
        } else if (value <= 0f && value >= -0.33f) {
            //从大到小
            float scaleFactor = (Math.abs(value) / 0.33f) * 0.3f;
            page.setAlpha(1f - scaleFactor);
            page.setScaleX(1.1f - scaleFactor);
            page.setScaleY(1.1f - scaleFactor);

        }
    }
}
