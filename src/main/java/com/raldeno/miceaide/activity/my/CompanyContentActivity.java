/*
 * Shows the text passed in the content intent extra in a single text view. The title is set in
 * onCreate, after the base class has built the screen.
 */
package com.raldeno.miceaide.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 参展商简介
 *
 * */
@ContentView(R.layout.activity_company_content)
public class CompanyContentActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonTitle().setText("参展商简介");
    }

    @Override
    protected void init() {
        TextView tv= (TextView) findViewById(R.id.content);
        // A missing extra gives null, and the view then shows nothing.
        tv.setText(getIntent().getStringExtra("content"));
    }
}
