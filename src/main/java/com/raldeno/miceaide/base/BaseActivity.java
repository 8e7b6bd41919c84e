/*
 * Base screen that every subclass activity extends. After the framework's onCreate it makes the
 * status bar translucent on API 19 and above, binds xUtils-annotated views, and then calls the
 * subclass's init. The get helpers look up shared title-bar views by id, make them visible and
 * return them. The hide helpers make the same views INVISIBLE. A subclass layout must contain
 * those ids, or findViewById returns null and the helper throws.
 */
package com.raldeno.miceaide.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.sdsanmi.framework.RaldenoActivity;

import org.xutils.x;

public abstract class BaseActivity extends RaldenoActivity {
    
    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    public void moban(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Injection runs before init, so views bound by xUtils annotations are already set when
        // the subclass's init uses them.
        x.view().inject(this);
        init();
    }

    /**
     * Called once per onCreate, after injection; subclasses put their setup here.
     */
    protected abstract void init();

    /**
     * 获得左侧button
     * @return
     */
    protected ImageButton getLeft(){
        ImageButton ibLeft = (ImageButton) findViewById(R.id.ib_left);
        // Each call makes the button visible again, so calling getLeft after hideLeftButton shows
        // it once more.
        ibLeft.setVisibility(View.VISIBLE);
        return ibLeft;
    }

    /**
     * 隐藏左侧部分
     */
    protected void hideLeftButton(){
        ImageButton ib = (ImageButton) findViewById(R.id.ib_left);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        ib.setVisibility(View.INVISIBLE);
    }

    /**
     * 获得右侧button
     * @return
     */
    protected ImageButton getRight(){
        ImageButton ibRight = (ImageButton) findViewById(R.id.ib_right);
        ibRight.setVisibility(View.VISIBLE);
        return ibRight;
    }

    /**
     * 隐藏右侧部分
     */
    protected void hideRightButton(){
        ImageButton ib = (ImageButton) findViewById(R.id.ib_right);
        ib.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取右侧文字描述
     * @return
     */
    protected TextView getRightTextView(){
        // Looked up fresh on every call; nothing is cached, so the helper reflects the current
        // content view.
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        return tvRight;
    }

    /**
     * 隐藏右侧部分
     */
    protected void hideRightView(){
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.INVISIBLE);
    }

    /**
     * 获得顶部title描述
     * @return
     */
    protected TextView getCommonTitle(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        return tvTitle;
    }

    /**
     * 隐藏title
     */
    protected void hideCommonTitle(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回按钮
     * @param v
     */
    public void ButtonBackClick(View v) {
        // The keyboard is hidden using the clicked view's window token before going back, so it
        // does not stay open after the screen is left.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        onBackPressed();
    }
}
