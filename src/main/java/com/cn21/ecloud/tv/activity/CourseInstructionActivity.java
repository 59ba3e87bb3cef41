/*
 * Shows a swipeable series of instruction pages chosen by the "CurrentInstruction" extra. The
 * value 1 gives five TV layouts and any other value gives three phone layouts. The adapter
 * inflates the layout for each position and removes the view when the page is destroyed. Five dot
 * indicators are collected in order. Phone mode (value 2) hides the dots past the third, and the
 * first dot starts out selected.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseInstructionActivity extends BaseActivity {
    /**
     * Five layouts, matching the five dot ids by index.
     */
    private static final int[] tvInstructionLayouts = new int[]{
            R.layout.course_tv_instruction_01,
            R.layout.course_tv_instruction_03,
            R.layout.course_tv_instruction_04,
            R.layout.course_tv_instruction_05,
            R.layout.course_tv_instruction_06
    };

    private static final int[] phoneInstructionLayouts = new int[]{
            R.layout.course_phone_instruction_01,
            R.layout.course_phone_instruction_02,
            R.layout.course_phone_instruction_03
    };

    private static final int[] dotIds = new int[]{
            R.id.instruction_dots1, R.id.instruction_dots2, R.id.instruction_dots3,
            R.id.instruction_dots4, R.id.instruction_dots5
    };

    private int instructionType;
    private LayoutInflater mInflater;
    private ViewPager viewPager;
    private InstructionPagerAdapter pagerAdapter;
    List<ImageView> dotViews = new ArrayList<ImageView>();

    /**
     * Built as a field initialiser, before onCreate runs, with this activity passed in.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new CourseInstructionPageListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_instruction_layout);

        mInflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // Defaults to 1, so a missing extra shows the TV pages.
        int currentInstruction = intent.getIntExtra("CurrentInstruction", 1);
        instructionType = currentInstruction;

        initViews();
        setupPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.instruction_viewPager);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);

        for (int i = 0; i < dotIds.length; i++) {
            ImageView imageView = (ImageView) findViewById(dotIds[i]);
            dotViews.add(imageView);
        }

        // With three phone pages, the loop hides dots at indices 3 and 4 and leaves dots 0 to 2
        // visible.
        if (instructionType == 2) {
            for (int i = phoneInstructionLayouts.length; i < dotViews.size(); i++) {
                dotViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void setupPager() {
        pagerAdapter = new InstructionPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The pager starts at position 0, so the first dot is marked here directly rather than
        // through a page change.
        dotViews.get(0).setSelected(true);
    }

    public class InstructionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Must use the same test as instantiateItem, so every position indexes the array that
            // was counted.
            return instructionType == 1 ? tvInstructionLayouts.length : phoneInstructionLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (instructionType == 1) {
                // Inflated with no parent, then added to the container at index 0 by the line
                // below.
                view = mInflater.inflate(tvInstructionLayouts[position], null);
            } else {
                view = mInflater.inflate(phoneInstructionLayouts[position], null);
            }
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
