package com.raldeno.miceaide.activity.home;

import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.StationData;
import com.raldeno.miceaide.utils.NavigationUtils;

/**
 * Route between the two points MainActivity sends as the StationData extras "startPos" and
 * "endPos": hands them to the map app through NavigationUtils and closes. It has no layout.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void init() {
        // Either extra is null if MainActivity did not send it, and it is passed on unchanged.
        StationData start = (StationData) getIntent().getSerializableExtra("startPos");
        StationData end = (StationData) getIntent().getSerializableExtra("endPos");
        NavigationUtils.startNavigation(mContext, start, end);
        // Finishes at once because there is no layout to show.
        finish();
    }
}
