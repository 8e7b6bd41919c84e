/*
 * Shows a full-screen, three-page introduction in a ViewPager with a radio-group page indicator.
 * The skip text and the button on the last page each start HomeActivity and then finish this
 * screen. init has to run findView before setListener, because the pager is looked up in findView.
 */
package com.raldeno.miceaide.login;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.activity.home.HomeActivity;
import com.raldeno.miceaide.adapter.GuidPagerAdapter;
import com.raldeno.miceaide.base.BaseActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {
    private static final String TAG = GuideActivity.class.getSimpleName();

    @ViewInject(R.id.rbGuid1)
    private RadioButton rb1;

    @ViewInject(R.id.rbGuid2)
    private RadioButton rb2;

    @ViewInject(R.id.rbGuid3)
    private RadioButton rb3;

    /**
     * Looked up with findViewById in findView rather than injected, so it is null until findView
     * has run.
     */
    private ViewPager vpGuide;

    private View guide1, guide2, guide3;
    private LayoutInflater inflater;
    private ArrayList<View> pagers;

    @ViewInject(R.id.tv_next)
    private TextView tvNext;

    @ViewInject(R.id.rg)
    private RadioGroup rg;

    @Override
    protected void init() {
        // Full screen is set in init, before any page is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findView();
        setListener();
    }

    protected void findView() {
        pagers = new ArrayList<View>();
        inflater = LayoutInflater.from(mContext);
        guide1 = inflater.inflate(R.layout.activity_start_guid1, null);
        guide2 = inflater.inflate(R.layout.activity_start_guid2, null);
        guide3 = inflater.inflate(R.layout.activity_start_guid3, null);

        // The add order sets each page's index: 0, 1 and 2 map to rb1, rb2 and rb3 in
        // onPageScrollStateChanged.
        pagers.add(guide1);
        pagers.add(guide2);
        pagers.add(guide3);

        vpGuide = (ViewPager) findViewById(R.id.vpGuide);
        vpGuide.setAdapter(new GuidPagerAdapter(pagers));

        // The go button sits inside the third page's layout, so it is found on guide3 and not on
        // the activity.
        guide3.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();
            }
        });

    }

    protected void setListener() {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting home and then finishing takes the guide off the back stack, so back
                // from home does not reopen it.
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();
            }
        });
        vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The indicator is updated as a swipe settles, not at every scroll step.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    int currentItem = vpGuide.getCurrentItem();
                    // Pages 0 and 1 hide the skip text. Any other index, which here can only be
                    // page 2, shows it and checks rb3.
                    if (currentItem == 0) {
                        tvNext.setVisibility(View.GONE);
                        rg.check(rb1.getId());
                    } else if (currentItem == 1) {
                        tvNext.setVisibility(View.GONE);
                        rg.check(rb2.getId());
                    } else {
                        tvNext.setVisibility(View.VISIBLE);
                        rg.check(rb3.getId());
                    }
                }
            }
        });
    }
}
