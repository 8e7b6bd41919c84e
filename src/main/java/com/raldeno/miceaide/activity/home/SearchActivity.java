/*
 * Lets the user pick or type a search keyword while showing the stored search history. The history
 * is loaded again from MiceHistoryDB after each text change, save or delete, and when a REFRESH
 * message arrives on EventBus. The isYS intent flag decides where a chosen keyword goes: back to
 * the calling screen with result code 1, or forward into a new SeachOkActivity. getData rebuilds
 * the adapter from loadhistory each time, and setHeight then resizes the list to fit its rows.
 */
package com.raldeno.miceaide.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.HistoryAdapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.dao.MiceHistoryDB;
import com.raldeno.miceaide.dao.MiceHistorybean;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.view.SMAleartDialog;
import com.sdsanmi.framework.util.WindowSize;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.ib_left)
    private ImageButton ibLeft;
    @ViewInject(R.id.ib_right)
    private ImageButton ibRight;
    @ViewInject(R.id.search_ll)
    private LinearLayout searchLl;
    @ViewInject(R.id.tv_title)
    private EditText tvTitle;
    @ViewInject(R.id.tv_right)
    private TextView tvRight;
    @ViewInject(R.id.list)
    private ListView list;
    @ViewInject(R.id.delete)
    private TextView delete;
    private HistoryAdapter historyAdapter;
    private ArrayList<MiceHistorybean> loadhistory;
    private MiceHistoryDB db;
    private boolean isYS;

    @Override
    protected void init() {
        tvTitle.setTextColor(getResources().getColor(R.color.half_gray));
        searchLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_cic_search_w));
        // Registered here and unregistered in onDestroy, so refesh gets messages only during this
        // activity's lifetime.
        EventBus.getDefault().register(this);
        db = MiceHistoryDB.getIntance();
        // Loaded with an empty filter here and after each save or delete; the text watcher below
        // passes the typed text instead.
        loadhistory = (ArrayList<MiceHistorybean>) db.loadhistory("");
        getData();
        isYS = getIntent().getBooleanExtra("ys",false);
        ibLeft.setVisibility(View.GONE);
        ibRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("搜索");
        tvTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and builds a new adapter from the filtered history each
                // time.
                loadhistory = (ArrayList<MiceHistorybean>) db.loadhistory(s.toString());
                getData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getData() {
        historyAdapter = new HistoryAdapter(mContext, loadhistory);
        list.setAdapter(historyAdapter);
        setHeight();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.list)
    private void onItemClick(AdapterView<?> parent, View view, int position,
                             long id) {
        // The entry's date is updated through updateHistory before its name is used. The name is
        // then passed on the same way a typed query is.
        MiceHistorybean history = (MiceHistorybean) parent.getItemAtPosition(position);
        history.setDate(new Date());
        db.updateHistory(history);
        if (isYS) {
            Intent intent = new Intent();
            intent.putExtra("result", history.getName());
            // Result code 1 is the value SeachOkActivity.onActivityResult checks before it takes
            // the keyword.
            this.setResult(1, intent);
            finish();
        }else {
            Intent intent = new Intent(mContext,SeachOkActivity.class);
            intent.putExtra("result", history.getName());
            startActivity(intent);
        }

    }

    /**
     * History is cleared only after the right-hand button of the confirm dialog is pressed; the
     * left button does nothing.
     */
    @Event(R.id.delete)
    private void delete(View w) {
        SMAleartDialog.showSMAleartDialog(mContext, "", "是否删除记录", "取消", "确认", new SMAleartDialog.SMAleartDialogClick() {
            @Override
            public void rightClick() {
                db.deleteHistroy();
                loadhistory = (ArrayList<MiceHistorybean>) db.loadhistory("");
                getData();
            }

            @Override
            public void leftClick() {

            }
        });
    }

    /**
     * Measures every row with unspecified size specs, adds up their heights, and caps the list at
     * four fifths of the window height. Example: a 1920-pixel window gives 1920 / 5 * 4 = 1536, so
     * rows totalling 2000 are cut to 1536 while a total of 600 stays 600. The division runs first,
     * so 1924 also gives 1536.
     */
    public void setHeight() {
        int totalHeight = 0;
        int adaptCount = historyAdapter.getCount();
        for (int i = 0; i < adaptCount; i++) {
            // Each row view is requested without a recycled view and is used only for measuring.
            View temp = historyAdapter.getView(i, null, list);
            temp.measure(0, 0);
            totalHeight += temp.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (totalHeight > (WindowSize.getHeight(mContext) / 5 * 4)) {
            layoutParams.height = WindowSize.getHeight(mContext) / 5 * 4;
        } else {
            layoutParams.height = totalHeight;
        }
        list.setLayoutParams(layoutParams);
    }
    @Event(type = TextView.OnEditorActionListener.class,value = R.id.tv_title)
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String query = v.getText().toString().trim();
            if (!TextUtils.isEmpty(query)) {
                db.saveHistory(new MiceHistorybean(query, new Date()));
                loadhistory = (ArrayList<MiceHistorybean>) db.loadhistory("");
                getData();
                if (isYS) {
                    Intent intent = new Intent();
                    intent.putExtra("result", query);
                    this.setResult(1, intent);
                    finish();
                }else {
                    Intent intent = new Intent(mContext,SeachOkActivity.class);
                    intent.putExtra("result", query);
                    startActivity(intent);
                }
            }else {
                if (isYS) {
                    Intent intent = new Intent();
                    intent.putExtra("result", query);
                    this.setResult(1, intent);
                    finish();
                }else {
                    Intent intent = new Intent(mContext,SeachOkActivity.class);
                    intent.putExtra("result","");
                    startActivity(intent);
                }
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(MessagerEnum s) {
        if (s.equals(MessagerEnum.REFRESH)) {
            loadhistory = (ArrayList<MiceHistorybean>) db.loadhistory("");
            getData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Event(R.id.tv_right)
    private void onSearchClick(View w){
        String query = tvTitle.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            db.saveHistory(new MiceHistorybean(query, new Date()));
            loadhistory = (ArrayList<MiceHistorybean>) db.loadhistory("");
            getData();
            if (isYS) {
                Intent intent = new Intent();
                intent.putExtra("result", query);
                this.setResult(1, intent);
                finish();
            }else {
                Intent intent = new Intent(mContext,SeachOkActivity.class);
                intent.putExtra("result", query);
                startActivity(intent);
            }
        }else {
            if (isYS) {
                Intent intent = new Intent();
                intent.putExtra("result", query);
                this.setResult(1, intent);
                finish();
            }else {
                Intent intent = new Intent(mContext,SeachOkActivity.class);
                intent.putExtra("result","");
                startActivity(intent);
            }
        }
    }
}
