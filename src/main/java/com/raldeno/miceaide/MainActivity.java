package com.raldeno.miceaide;

import android.content.Intent;
import android.view.View;

import com.raldeno.miceaide.activity.home.CaptureActivity;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.StationData;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @Override
    protected void init() {

    }

    @Event(R.id.test)
    private void test(View v) {
        // Launches CaptureActivity with fixed start and end points passed as StationData extras
        // "startPos" and "endPos"; the receiver reads those keys.
        Intent mIntent = new Intent(mContext, CaptureActivity.class);
        StationData s1 = new StationData();
        s1.setSlng(117.051735f);
        s1.setSlat(36.722603f);
        StationData s2 = new StationData();
        s2.setSlng(116.866340f);
        s2.setSlat(36.583782f);
        mIntent.putExtra("startPos", s1);
        mIntent.putExtra("endPos", s2);
        mContext.startActivity(mIntent);
    }
}
