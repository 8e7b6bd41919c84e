/*
 * Hosts a test button that opens CaptureActivity with two fixed StationData points, sent as the
 * "startPos" and "endPos" extras; init does nothing.
 */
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
        Intent mIntent = new Intent(mContext, CaptureActivity.class);
        StationData start = new StationData();
        start.setSlng(117.051735f);
        start.setSlat(36.722603f);
        StationData end = new StationData();
        end.setSlng(116.866340f);
        end.setSlat(36.583782f);
        // These two extra keys must match the names the receiving activity reads; a renamed key
        // there would leave it with no positions.
        mIntent.putExtra("startPos", start);
        mIntent.putExtra("endPos", end);
        mContext.startActivity(mIntent);
    }
}
