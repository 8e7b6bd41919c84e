/*
 * Shows three saved-item lists as fragments in a ViewPager, with a radio group and an underline
 * indicator that follow the current page. Checking a radio button moves the pager, and selecting a
 * page checks the matching button, so the two stay in step whichever one the user touches. The
 * fragments are created with the activity and handed to BaseVPFAdapter in a fixed order.
 */
package com.raldeno.miceaide.activity.my;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.BaseVPFAdapter;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.base.BaseFragmentActivity;
import com.raldeno.miceaide.fragment.my.ColletCZSFragment;
import com.raldeno.miceaide.fragment.my.ColletJBFFragment;
import com.raldeno.miceaide.fragment.my.ColletZHFragment;
import com.raldeno.miceaide.view.UnderlinePageIndicator;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏
 * */
@ContentView(R.layout.activity_colect)
public class ColectActivity extends BaseFragmentActivity{
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.piClass)
    private UnderlinePageIndicator piClass;
    @ViewInject(R.id.pager)
    private ViewPager viewPager;

    /**
     * Page order follows the add order in init: czs at 0, jbf at 1, hz at 2. These match the
     * buttons one, two and three.
     */
    ColletCZSFragment czs = new ColletCZSFragment();
    ColletJBFFragment jbf = new ColletJBFFragment();
    ColletZHFragment hz = new ColletZHFragment();


    @Override
    protected void init() {

        ArrayList<BaseFragment> frg = new ArrayList<>();
        frg.add(czs);
        frg.add(jbf);
        frg.add(hz);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves the pager where it is.
                if (checkedId == R.id.one) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.two) {
                    viewPager.setCurrentItem(1);
                } else if (checkedId == R.id.three) {
                    viewPager.setCurrentItem(2);
                }
            }
        });

        viewPager.setAdapter(new BaseVPFAdapter(getSupportFragmentManager(), frg));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Checking a button here fires onCheckedChanged, which sets the pager to the
                    // page it already shows.
                    rg.check(R.id.one);
                } else if (position == 1) {
                    rg.check(R.id.two);
                } else if (position == 2) {
                    rg.check(R.id.three);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached only after the pager has its adapter.
        piClass.setViewPager(viewPager);
        piClass.setFades(false);

    }


}
