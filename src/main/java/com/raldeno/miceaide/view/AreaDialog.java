/*
 * Builds the two-level region lists from a bundled JSON asset once, in the constructor, then
 * drives two WheelViews from them. The province wheel's change listener rebuilds the city wheel,
 * and the OK button reads both wheels' indexes back into the lists. provinces and cities are
 * parallel, so index p of one matches index p of the other. An asset that fails to load leaves
 * both lists empty, and the wheels then show no rows.
 */
package com.raldeno.miceaide.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldeno.miceaide.R;
import com.raldeno.miceaide.bean.ClassCountry;
import com.raldeno.miceaide.common.ProjectConstant;
import com.raldeno.miceaide.view.wheel.ArrayWheelAdapter;
import com.raldeno.miceaide.view.wheel.OnWheelChangedListener;
import com.raldeno.miceaide.view.wheel.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A province / city picker at the bottom of the screen. The regions come from the asset named
 * by ProjectConstant.CITY_FILENAME: a JSON array of provinces
 * {"regionId","name","cities":[{"regionId","name"}]}. "确定" hands the chosen province and city
 * to the callback (the third, district, level is always null) and closes the dialog.
 */
public class AreaDialog extends Dialog {

    public interface AreaSelect {
        void ChoiceArea(ClassCountry provinceBean, ClassCountry cityBean, ClassCountry districtBean);
    }

    /**
     * Parallel to cities: cities.get(i) holds the cities of provinces.get(i), which is what lets
     * one province index pick both.
     */
    private final List<ClassCountry> provinces = new ArrayList<ClassCountry>();
    private final List<List<ClassCountry>> cities = new ArrayList<List<ClassCountry>>();
    private final WheelView provinceWheel;
    private final WheelView cityWheel;

    public AreaDialog(Context context, final AreaSelect areaSelect) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // The transparent window background leaves only the layout's own drawing visible; with the
        // bottom gravity and full width set below, the picker sits along the bottom edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_area);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fills both lists before any wheel is set up, since the province adapter and the first
        // showCities(0) read them.
        readAreas(context);

        provinceWheel = (WheelView) findViewById(R.id.area_province);
        cityWheel = (WheelView) findViewById(R.id.area_city);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter(context, names(provinces)));
        // Fills the city wheel for province 0 by hand. A new WheelView starts at item 0 and fires
        // its listeners only on a change, so nothing else would load the first province's cities.
        showCities(0);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showCities(newValue);
            }
        });

        findViewById(R.id.area_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.area_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps an empty asset from throwing. With no provinces, p is 0 and 0 <
                // 0 fails; a province without cities leaves city index 0 not below size 0. In both
                // cases no callback is made.
                dismiss();
                int p = provinceWheel.getCurrentItem();
                if (p < provinces.size() && cityWheel.getCurrentItem() < cities.get(p).size()) {
                    areaSelect.ChoiceArea(provinces.get(p), cities.get(p).get(cityWheel.getCurrentItem()), null);
                }
            }
        });
    }

    private void showCities(int province) {
        // An index past the list, e.g. showCities(0) when the asset gave no provinces, gets an
        // empty list and so an empty wheel.
        List<ClassCountry> list = province < cities.size() ? cities.get(province) : new ArrayList<ClassCountry>();
        cityWheel.setViewAdapter(new ArrayWheelAdapter(getContext(), names(list)));
        // Moves the city wheel back to its first city on every province change. A new adapter
        // alone would keep the old index, only cut to the new list's last city.
        cityWheel.setCurrentItem(0);
    }

    private void readAreas(Context context) {
        try {
            InputStream in = context.getAssets().open(ProjectConstant.CITY_FILENAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads the whole asset into memory in 4 KB chunks before decoding. A multi-byte UTF-8
            // character split across two reads is therefore still decoded whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray array = JSON.parseArray(out.toString("UTF-8"));
            for (int i = 0; i < array.size(); i++) {
                JSONObject province = array.getJSONObject(i);
                provinces.add(region(province));
                List<ClassCountry> list = new ArrayList<ClassCountry>();
                JSONArray cityArray = province.getJSONArray("cities");
                // A province with no "cities" key gets an empty list, which keeps the two lists
                // the same length.
                for (int j = 0; cityArray != null && j < cityArray.size(); j++) {
                    list.add(region(cityArray.getJSONObject(j)));
                }
                cities.add(list);
            }
        } catch (IOException e) {
            // On a read failure the dialog still opens. Parsing comes only after the whole read,
            // so no regions are added.
            e.printStackTrace();
        }
    }

    private static ClassCountry region(JSONObject object) {
        // Only name and regionId are copied from the JSON object.
        ClassCountry region = new ClassCountry(object.getString("name"));
        region.setRegionId(object.getString("regionId"));
        return region;
    }

    private static List<String> names(List<ClassCountry> regions) {
        List<String> names = new ArrayList<String>();
        for (ClassCountry region : regions) {
            names.add(region.getName());
        }
        return names;
    }
}
