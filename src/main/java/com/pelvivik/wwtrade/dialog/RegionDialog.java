/*
 * A bottom sheet that lets the user pick a province, city and area from three linked NumberPicker
 * wheels and reports the choice as one "province-city-area" string. setContent must run before the
 * dialog is shown: it inflates the layout, wires the buttons, parses the LevelThreeLinkage.json
 * asset into the provinces list and fills the wheels. initProvince fills the province wheel and
 * calls showCityByProvince, which refills the city wheel and calls showAreaByCity. Each
 * value-change listener repeats this chain downward, so the cities and areaList fields always
 * match the current upper selection.
 */
package com.pelvivik.wwtrade.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.bean.AddressBean;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 自定义省/市/区
 **/
public class RegionDialog extends BottomSheetDialog {

    /**
     * Must be an Activity, because setContent casts it to one.
     */
    private Context context;
    private TextView tvCancel, tvConfirm;
    //省级选择器
    private NumberPicker provincePicker;
    //市级选择器
    private NumberPicker cityPicker;
    //县级选择器
    private NumberPicker areaPicker;
    private ArrayList<AddressBean> provinces = new ArrayList<>();
    /**
     * The children of the selected province; replaced by reference in showCityByProvince and
     * indexed by the city wheel's value on confirm.
     */
    private ArrayList<AddressBean.CityBean> cities = new ArrayList<>();
    /**
     * Names of the selected city's children, indexed by the area wheel's value on confirm.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    /**
     * When null, both buttons do nothing, and the dialog does not dismiss through them.
     */
    private RegionCallback regionClick;

    /**
     * Needs to be called once after construction; the pickers stay null until it runs.
     */
    public void setContent() {
        int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_region, null, false);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        provincePicker = findViewById(R.id.choose_province);
        cityPicker = findViewById(R.id.choose_city);
        areaPicker = findViewById(R.id.choose_area);

        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionClick != null) {
                    regionClick.regionCancel();
                    dismiss();
                }
            }
        });
        tvConfirm = findViewById(R.id.tv_confirm);//点击确定按钮
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionClick != null) {
                    // Wheel values are 0-based indexes into the three lists, e.g. values 2, 0, 5
                    // join the names at those positions with "-".
                    String result = provinces.get(provincePicker.getValue()).name + "-" +
                            cities.get(cityPicker.getValue()).name + "-" + areaList.get(areaPicker.getValue());
                    regionClick.regionConfirm(result);
                    dismiss();
                }
            }
        });
        // Reads the asset line by line and concatenates the lines without separators, which is
        // enough for JSON whitespace.
        StringBuilder json = new StringBuilder();
        AssetManager assets = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("LevelThreeLinkage.json")))) {
            String content = "";
            while ((content = reader.readLine()) != null) {
                json.append(content);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String tempRes = json.toString();
        // Replaces the empty initial list with the parsed province tree.
        provinces = new Gson().fromJson(tempRes, new TypeToken<List<AddressBean>>() {
        }.getType());
        initProvince();
    }

    public RegionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * @desc 省级省市滚轮
     */
    private void initProvince() {
        List<String> provinceName = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            provinceName.add(provinces.get(i).name);
        }
        String[] strings = provinceName.toArray(new String[provinceName.size()]);
        provincePicker.setDisplayedValues(strings);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(strings.length - 1);
        // For 34 provinces, 34/2 = 17 is not zero, so the wheel starts at 18. For a single
        // province, 1/2 = 0, so it starts at 0.
        int startIndex = strings.length / 2;
        if (strings.length / 2 != 0) {
            startIndex = strings.length / 2 + 1;
        }
        provincePicker.setValue(startIndex);
        // Fills the city wheel for the starting province before any scroll happens.
        showCityByProvince(provinces.get(provincePicker.getValue()));
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.i("tag","newVal--->"+newVal);
                showCityByProvince(provinces.get(newVal));
            }
        });
    }

    /**
     * @desc 二级/三级联动县/区滚轮
     */
    private void showAreaByCity(AddressBean.CityBean cityBean) {
        // A new list is built each time, so the confirm handler always reads the names for the
        // current city.
        areaList = new ArrayList<>();
        for (int i = 0; i < cityBean.children.size(); i++) {
            areaList.add(cityBean.children.get(i).name);
        }
        String[] strings = areaList.toArray(new String[areaList.size()]);
        // Clears the labels before changing the range, so the previous array is never checked
        // against a larger maximum value.
        areaPicker.setDisplayedValues(null);
        areaPicker.setMinValue(0);
        areaPicker.setMaxValue(strings.length - 1);
        areaPicker.setDisplayedValues(strings);
    }

    /**
     * @desc 二级/三级联动市级滚轮
     */
    private void showCityByProvince(AddressBean addressBean) {
        cities = addressBean.children;
        List<String> cityNames = new ArrayList<>();
        for (int i = 0; i < addressBean.children.size(); i++) {
            cityNames.add(addressBean.children.get(i).name);
        }
        String[] strings = cityNames.toArray(new String[cityNames.size()]);
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(strings.length - 1);
        cityPicker.setDisplayedValues(strings);

        // The wheel keeps its old value after the range changes, so it is clamped into the new
        // bounds, and that city's areas are loaded.
        showAreaByCity(cities.get(cityPicker.getValue()));
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showAreaByCity(cities.get(newVal));
            }
        });
    }

    public void setRegionClick(RegionCallback regionClick) {
        this.regionClick = regionClick;
    }

    /**
     * regionConfirm receives the joined names. regionCancel is only a notification.
     */
    public interface RegionCallback {
        void regionCancel();

        void regionConfirm(String region);
    }
}
