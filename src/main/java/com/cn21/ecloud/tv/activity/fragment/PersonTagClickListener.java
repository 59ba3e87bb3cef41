/*
 * On a click of a person tag cover, it tracks an analytics event whose name depends on display
 * mode two. It then opens YtPersonListActivity with a request parameter. That parameter keeps the
 * fragment's bigClassId and takes the classId and class name from the clicked cover.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.smartphoto.netapi.bean.CoverBean;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.YtPersonListActivity;
import com.cn21.ecloud.tv.adapter.CoverAdapter;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.util2.Analytics;

class PersonTagClickListener implements CoverAdapter.CoverClickListener {

    final YtPersonCoverFragment personCoverFragment;

    PersonTagClickListener(YtPersonCoverFragment fragment) {
        this.personCoverFragment = fragment;
    }

    @Override
    public void onCoverClick(CoverBean bean) {
        if (PlayerState.isDisplayModeTwo()) {
            Analytics.trackCustomEvent(personCoverFragment.activity, "ecloud_people_tag_click", null, null);
        } else {
            Analytics.trackCustomEvent(personCoverFragment.activity, "family_people_tag_click", null, null);
        }

        Intent intent = new Intent(personCoverFragment.activity, YtPersonListActivity.class);
        FileRequestParam param = new FileRequestParam();
        param.bigClassId = personCoverFragment.queryParam.bigClassId;
        param.classId = bean.getCategoryId();
        // The cover's class name is carried in the parameter's cityName field; no other field
        // holds it.
        param.cityName = bean.getClassName();
        intent.putExtra("YtFileRequestParam", param);
        personCoverFragment.startActivity(intent);
    }
}
