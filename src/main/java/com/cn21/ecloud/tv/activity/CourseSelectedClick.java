/*
 * Opens CourseInstructionActivity for whichever of two layouts was clicked, passing the choice in
 * the CurrentInstruction extra.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.view.View;

import com.android.smart.tv.cloud189.R;

class CourseSelectedClick implements View.OnClickListener {
    CourseSelectedClick(CourseSelectedActivity activity) {
        this.activity = activity;
    }

    final CourseSelectedActivity activity;

    @Override
    public void onClick(View v) {
        // The Intent is built for every click, but it is only started in the two matched cases.
        Intent intent = new Intent(activity, CourseInstructionActivity.class);
        switch (v.getId()) {
            // 观看电视
            case R.id.course_tv_layout:
                // The TV layout sends 1 and the phone layout sends 2. Clicks from any other view
                // id start nothing.
                intent.putExtra("CurrentInstruction", 1);
                activity.startActivity(intent);
                break;

            // 手机端
            case R.id.course_phone_layout:
                intent.putExtra("CurrentInstruction", 2);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }
}
