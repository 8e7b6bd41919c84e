/*
 * Lets the user pick a country from two lists: continents on the left, with a fixed 热门 entry
 * first, and the countries of the chosen continent on the right. getData fetches a CountryList
 * from the server, and setData fills both lists from it; until then the left list shows only that
 * first entry. Tapping a country stores its region id in shared preferences under "country", posts
 * MessagerEnum.COUNTRY on EventBus and closes the screen.
 */
package com.raldeno.miceaide.activity.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.adapter.select_country_Adapter;
import com.raldeno.miceaide.base.BaseActivity;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.bean.CountryList;
import com.raldeno.miceaide.myenum.MessagerEnum;
import com.raldeno.miceaide.net.MiceNetTaskExecuteListener;
import com.raldeno.miceaide.net.MiceNetWorker;
import com.sdsanmi.framework.bean.BaseBean;
import com.sdsanmi.framework.net.RaldenoNetTask;
import com.sdsanmi.framework.net.RaldenoNetWorker;
import com.sdsanmi.framework.util.JsonUtility;
import com.sdsanmi.framework.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_country)
public class SelectCountryActivity extends BaseActivity {

    @ViewInject(R.id.list_left)
    private ListView listLeft;
    @ViewInject(R.id.list_right)
    private ListView listRight;
    select_country_Adapter select_country_adapter;
    /**
     * Right-hand country list; it is cleared and refilled in place so rightadapter only needs to
     * be notified, not rebuilt.
     */
    ArrayList<ClassCountry> data = new ArrayList<>();
    /**
     * Left-hand list: index 0 is the fixed 热门 entry, and setData appends the server's continents
     * after it.
     */
    ArrayList<ClassCountry> hotData = new ArrayList<>();
    private CountryList countryList;
    private select_country_Adapter rightadapter;

    @Override
    protected void init() {
        hotData.add(0, new ClassCountry("热门",true));
        getCommonTitle().setText("选择国家");
        // Both adapters are created over these lists before the request starts and are only
        // notified once the data arrives.
        select_country_adapter = new select_country_Adapter(mContext, hotData, true);
        listLeft.setAdapter(select_country_adapter);
        rightadapter = new select_country_Adapter(mContext, data, false);
        listRight.setAdapter(rightadapter);
        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After the loop, only the tapped entry has its flag set to true, and every other
                // entry is false.
                for (int i = 0; i < hotData.size(); i++) {
                    hotData.get(i).setTrue(false);
                    hotData.get(position).setTrue(true);
                    select_country_adapter.notifyDataSetChanged();
                }
                ClassCountry c = (ClassCountry) parent.getItemAtPosition(position);
                String continent = c.getName();

                // countryList is set only by getData's callback; before that there is nothing to
                // show. The right list is cleared first so the chosen group replaces it.
                if (countryList == null) return;
                data.clear();
                // Each continent label picks one CountryList getter; a name that matches no case
                // leaves the right list empty.
                switch (continent) {
                    case "热门":
                        data.addAll(countryList.getHotCountries());
                        break;
                    case "亚洲":
                        data.addAll(countryList.getaCountries());
                        break;
                    case "欧洲":
                        data.addAll(countryList.getbCountries());
                        break;
                    case "北美洲":
                        data.addAll(countryList.getcCountries());
                        break;
                    case "南美洲":
                        data.addAll(countryList.getdCountries());
                        break;
                    case "非洲":
                        data.addAll(countryList.geteCountries());
                        break;
                    case "大洋洲":
                        data.addAll(countryList.getfCountries());
                        break;
                    case "南极洲":
                        data.addAll(countryList.getgCountries());
                        break;
                    default:
                        break;
                }
                rightadapter.notifyDataSetChanged();

            }
        });
        //国家
        listRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassCountry c = (ClassCountry) parent.getItemAtPosition(position);
                // The region id is saved before the event is posted, so a subscriber handling
                // COUNTRY can read it from shared preferences.
                SharedPreferencesUtil.save(mContext,"country",c.getRegionId());
                EventBus.getDefault().post(MessagerEnum.COUNTRY);
                finish();
            }
        });
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getData() {
        MiceNetWorker netWorker = new MiceNetWorker(mContext);
        netWorker.setOnTaskExecuteListener(new MiceNetTaskExecuteListener(mContext) {
            @Override
            public void onSuccess(RaldenoNetWorker netWorker, RaldenoNetTask netTask, BaseBean baseBean) {
                try {
                    // If parsing throws, countryList stays null, the lists keep only the 热门 entry,
                    // and taps on the left list return early.
                    countryList = JsonUtility.fromJson((String) baseBean.getInfo(), new TypeToken<CountryList>() {
                    });
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPostExecute(RaldenoNetWorker netWorker, RaldenoNetTask netTask) {
                super.onPostExecute(netWorker, netTask);
            }
        });
        netWorker.listCountry();
    }


    /**
     * Runs after each successful fetch. It appends the continents after the 热门 entry and shows the
     * hot countries on the right to match that first left entry.
     */
    private void setData() {
        hotData.addAll(countryList.getContinents());
        data.addAll(countryList.getHotCountries());
        select_country_adapter.notifyDataSetChanged();
        rightadapter.notifyDataSetChanged();
    }
}
