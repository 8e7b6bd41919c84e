/*
 * Hosts two fragment pages, GoodingFragment and GoodedFragment, in a ViewPager switched by a
 * two-button RadioGroup. The group and the pager drive each other: checking a button moves the
 * pager, and selecting a page checks the matching button, so both stay on the same tab. piClass is
 * bound to the same pager.
 */
package com.raldeno.miceaide.activity.my;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.BaseVPFAdapter;
import com.raldeno.miceaide.base.BaseFragment;
import com.raldeno.miceaide.base.BaseFragmentActivity;
import com.raldeno.miceaide.fragment.my.GoodedFragment;
import com.raldeno.miceaide.fragment.my.GoodingFragment;
import com.raldeno.miceaide.view.UnderlinePageIndicator;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_goods)
public class MyGoodsActivity extends BaseFragmentActivity {

    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.pager)
    private ViewPager viewPager;
    GoodingFragment goodingFragment = new GoodingFragment();
    GoodedFragment goodedFragment = new GoodedFragment();
    @ViewInject(R.id.piClass)
    private UnderlinePageIndicator piClass;


    @Override
    protected void init() {
        // The order of this list sets the page indexes: GoodingFragment is page 0 and
        // GoodedFragment is page 1, matching buttons one and two.
        ArrayList<BaseFragment> frg = new ArrayList<>();
        frg.add(goodingFragment);
        frg.add(goodedFragment);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.one) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.two) {
                    viewPager.setCurrentItem(1);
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
                    // Checking the button also fires the group listener, which asks the pager for
                    // the page it already shows.
                    rg.check(R.id.one);

                } else if (position == 1) {
                    rg.check(R.id.two);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Bound after the adapter is set, so the pager it receives already has both pages.
        piClass.setViewPager(viewPager);
        piClass.setFades(false);
    }
}
