/*
 * Lets the user create, edit or delete a shipping address through a form whose region fields are
 * filled by cascading pickers. initView loads the province list and, in edit mode, prefills the
 * form. Tapping a region field clears it and every level below it, then either shows the cached
 * province names or requests the cities or counties for the parent id. Every request reports back
 * through onSuccess or onError with a string tag naming the call, and onSuccess routes each tag to
 * the matching list refresh or finishing step. The three region ids and addressFlag are state
 * shared by click handling, the picker callback and commit.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import app.network.ApiClient;
import app.network.ApiService;
import app.network.NetworkResponseObserver;
import app.presenter.LogPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.AddressInfo;
import com.pelvivik.wwtrade.bean.DistrictsBean;
import com.pelvivik.wwtrade.bean.RequestBean;
import com.pelvivik.wwtrade.dialog.MyBottomDialog;

import app.view.OnSingleClickListener;
import app.model.AutoDisposeView;
import app.view.callback.ViewCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 地址管理
 */
@Route(path = "/activity/AddressActivity")
public class AddressActivity extends BaseMvpActivity<LogPresenter> implements AutoDisposeView, View.OnClickListener, MyBottomDialog.ItemClickListener {
    /**
     * Injected from the route's "type" extra. Any non-zero value means edit, which shows the
     * delete icon and makes initView prefill the form from addressInfo.
     */
    @Autowired
    public int type = 0;//0-新增地址 其他-修改地址
    /**
     * Read only after a successful add; when it is 1, the returned address becomes
     * MyApplication.defaultAddress.
     */
    @Autowired
    public int flag = 0;//1-新增地址成功后更新应用内的默认地址
    /**
     * Injected as JSON. It must be non-null whenever type is non-zero, because initView, commit
     * and delete read it without a null check.
     */
    @Autowired
    public AddressInfo addressInfo;
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.image_right)
    public ImageView imageRight;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.tv_province)
    public TextView tvProvince;
    @BindView(R.id.tv_city)
    public TextView tvCity;
    @BindView(R.id.tv_county)
    public TextView tvCounty;
    @BindView(R.id.et_address)
    public EditText etAddress;
    @BindView(R.id.image_switch)
    public Switch imageSwitch;
    @BindView(R.id.btn_commit)
    public Button btnCommit;
    /**
     * Acts as the gate for every request: each call first checks isViewAttached() and uses this
     * presenter's view for auto-dispose binding and callbacks.
     */
    private LogPresenter logPresenter;
    /**
     * A new dialog is built each time a picker opens, and the reference is dropped once an item is
     * chosen.
     */
    private MyBottomDialog myBottomDialog;
    /**
     * Each DistrictsBean list is kept index-aligned with its name list below, so the position
     * picked in the dialog indexes straight into the bean list to get the id.
     */
    private ArrayList<DistrictsBean> provinces = new ArrayList<>();//省份集合
    private ArrayList<DistrictsBean> cities = new ArrayList<>();//城市集合
    private ArrayList<DistrictsBean> counties = new ArrayList<>();//县城集合
    private ArrayList<String> provinceName = new ArrayList<>();//省份名称
    private ArrayList<String> cityName = new ArrayList<>();//城市名称
    private ArrayList<String> countyName = new ArrayList<>();//县城名称
    /**
     * Records which picker level the open dialog belongs to: 1 province, 2 city, 3 county.
     * clickList uses it to decide which field and id to set.
     */
    private int addressFlag = 0;
    /**
     * -1 marks an unselected level. commit rejects any id still at -1, and choosing a higher level
     * resets the lower ones to -1.
     */
    private int provinceId = -1, cityId = -1, countyId = -1;
    /**
     * Starts from the stored address in edit mode, follows the switch, and is sent as the
     * is_default value on add and update.
     */
    private int isDefault = 0;//是否默认地址 0-非默认地址 1-默认地址

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initView() {
        tvTitle.setText("新增收货地址");
        logPresenter = new LogPresenter();
        logPresenter.view = this;
        if (logPresenter.isViewAttached()) {
            // Provinces are fetched once at startup. The result only fills the name cache; the
            // picker opens later, when the province field is tapped.
            ApiClient.getInstance().createService().getProvinces()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(logPresenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), logPresenter.view,
                            new ViewCallback(logPresenter.view, "getProvince")));
        }
        // In edit mode the ids come from the stored address, so commit can pass validation without
        // the user reopening the pickers.
        if (type == 0) imageRight.setVisibility(View.GONE);
        else {
            imageRight.setVisibility(View.VISIBLE);
            etName.setText(addressInfo.getName());
            etPhone.setText(addressInfo.getPhone());
            tvProvince.setText(addressInfo.getProvince_name());
            provinceId = addressInfo.getProvince_id();
            tvCity.setText(addressInfo.getCity_name());
            cityId = addressInfo.getCity_id();
            tvCounty.setText(addressInfo.getDistrict_name());
            countyId = addressInfo.getDistrict_id();
            etAddress.setText(addressInfo.getDetailed_address());
            isDefault = addressInfo.is_default();
            imageSwitch.setChecked(isDefault == 1);
        }
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        imageRight.setOnClickListener(this);
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvCounty.setOnClickListener(this);
        btnCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                commit();
            }
        });
        imageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 or 0 because commit sends it as a string; for example, checked
                // becomes "1".
                isDefault = isChecked ? 1 : 0;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_right://删除
                delete();
                break;
            case R.id.tv_province://省份
                // A new province invalidates the city and county, so all three are cleared before
                // the cached names are shown. If the getProvince response has not arrived yet, the
                // dialog gets whatever the list holds at that moment.
                addressFlag = 1;
                tvProvince.setText("");
                provinceId = -1;
                tvCity.setText("");
                cityId = -1;
                tvCounty.setText("");
                countyId = -1;
                showBottomDialog(provinceName);
                break;
            case R.id.tv_city://城市
                // The city and county are cleared before the province check, so a tap with no
                // province still empties them. The dialog opens only when the getCity response
                // arrives, through initCity.
                addressFlag = 2;
                tvCity.setText("");
                cityId = -1;
                tvCounty.setText("");
                countyId = -1;
                if (TextUtils.isEmpty(tvProvince.getText().toString())) {
                    ToastHelper.showToast("请先选择省份");
                    return;
                }
                if (!logPresenter.isViewAttached()) {
                    break;
                }
                ApiClient.getInstance().createService().getCities(provinceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(logPresenter.view.bindAutoDispose())
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), logPresenter.view,
                                new ViewCallback(logPresenter.view, "getCity")));
                break;
            case R.id.tv_county://县城
                // A province and a city must both be set. Counties are requested by cityId and
                // shown from onSuccess through initCounty.
                addressFlag = 3;
                tvCounty.setText("");
                countyId = -1;
                if (TextUtils.isEmpty(tvProvince.getText().toString())) {
                    ToastHelper.showToast("请先选择省份");
                    return;
                }
                if (TextUtils.isEmpty(tvCity.getText().toString())) {
                    ToastHelper.showToast("请先选择城市");
                    return;
                }
                if (!logPresenter.isViewAttached()) {
                    break;
                }
                ApiClient.getInstance().createService().getDistrictAreas(cityId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(logPresenter.view.bindAutoDispose())
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), logPresenter.view,
                                new ViewCallback(logPresenter.view, "getCounty")));
                break;
        }
    }

    @Override
    public void onSuccess(String result, String flag) {
        // The tag compared here is the string given to ViewCallback when each request was
        // subscribed, so any new request needs a unique tag and a branch here.
        if ("getProvince".equals(flag)) {
            // Each list response replaces its cache rather than appending to it, which keeps names
            // and beans index-aligned for clickList.
            ArrayList<DistrictsBean> list = new Gson().fromJson(result, new TypeToken<List<DistrictsBean>>() {
            }.getType());
            provinces.clear();
            provinces.addAll(list);
            initData();
        } else if ("getCity".equals(flag)) {
            ArrayList<DistrictsBean> list = new Gson().fromJson(result, new TypeToken<List<DistrictsBean>>() {
            }.getType());
            cities.clear();
            cities.addAll(list);
            initCity();
        } else if ("getCounty".equals(flag)) {
            ArrayList<DistrictsBean> list = new Gson().fromJson(result, new TypeToken<List<DistrictsBean>>() {
            }.getType());
            counties.clear();
            counties.addAll(list);
            initCounty();
        } else if ("addAddress".equals(flag)) {//新增地址
            // The response body is parsed as the newly saved address.
            if (this.flag == 1) MyApplication.defaultAddress = new Gson().fromJson(result, AddressInfo.class);
            ToastHelper.showToast("新增地址成功");
            finish();
        } else if ("updateAddress".equals(flag)) {//修改地址成功
            // The returned address replaces the app's address when it is now the default or is the
            // address the app holds.
            AddressInfo saved = new Gson().fromJson(result, AddressInfo.class);
            if (isDefault == 1 || MyApplication.defaultAddress != null
                    && Objects.equals(MyApplication.defaultAddress.getMy_address_id(), saved.getMy_address_id())) {
                MyApplication.defaultAddress = saved;
            }
            ToastHelper.showToast("修改地址成功");
            finish();
        } else if ("deleteAddress".equals(flag)) {//删除地址
            // The default is cleared only when every current form value matches it: name, phone,
            // detail text and all three region ids. Edits made to the form before deleting can
            // therefore stop the match.
            AddressInfo info = MyApplication.defaultAddress;
            if (info != null &&
                    etName.getText().toString().equals(info.getName()) &&
                    etPhone.getText().toString().equals(info.getPhone()) &&
                    etAddress.getText().toString().equals(info.getDetailed_address()) &&
                    provinceId == info.getProvince_id() &&
                    cityId == info.getCity_id() &&
                    countyId == info.getDistrict_id()) {
                MyApplication.defaultAddress = null;
            }
            ToastHelper.showToast("删除地址成功");
            finish();
        }
    }

    /**
     * Rebuilds the city names from cities in the same order and opens the picker. It is called only
     * after a getCity response.
     */
    private void initCity() {
        cityName.clear();
        for (int i = 0; i < cities.size(); i++) {
            cityName.add(cities.get(i).getName());
        }
        showBottomDialog(cityName);
    }

    /**
     * Rebuilds the county names from counties in order and opens the picker after a getCounty
     * response.
     */
    private void initCounty() {
        countyName.clear();
        for (int i = 0; i < counties.size(); i++) {
            countyName.add(counties.get(i).getName());
        }
        showBottomDialog(countyName);
    }

    /**
     * Unlike the city and county builders, this one opens no dialog, because provinces load at
     * startup before any tap.
     */
    private void initData() {
        provinceName.clear();
        for (int i = 0; i < provinces.size(); i++) {
            provinceName.add(provinces.get(i).getName());
        }
    }

    private void showBottomDialog(ArrayList<String> content) {
        myBottomDialog = new MyBottomDialog(this);
        myBottomDialog.setContent(content);
        myBottomDialog.setClick(this);
        myBottomDialog.show();
    }

    @Override
    public void clickList(String name, int pos) {
        // pos is an index into the list that was shown, which lines up with the bean list for the
        // current addressFlag; for example, picking the third city sets cityId to
        // cities.get(2).getId().
        if (addressFlag == 1) {
            tvProvince.setText(name);
            provinceId = provinces.get(pos).getId();
        } else if (addressFlag == 2) {
            tvCity.setText(name);
            cityId = cities.get(pos).getId();
        } else if (addressFlag == 3) {
            tvCounty.setText(name);
            countyId = counties.get(pos).getId();
        }
        // Dropping the reference lets the next field tap build a fresh dialog.
        myBottomDialog = null;
    }

    @Override
    public void onError(String errStr, String flag) {
        // Errors tagged "appLogs" show the app-wide network error message; every other tag shows
        // the error text that was passed in.
        if ("appLogs".equals(flag)) showNormalDialog(MyApplication.networkErrorMessage, true, false);
        else {
            showNormalDialog(errStr, false, false);
        }
    }

    @Override
    public void onErrorTwo(String errorCode, String errorStr, String errorLog) {
        // An error text equal to the login prompt sends the user to the login route and closes
        // this screen. Any other error is reported through the presenter's log upload, together
        // with a formatted timestamp.
        if (!TextUtils.isEmpty(errorStr) && errorStr.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            logPresenter.uploadAppLogs(getResources().getString(R.string.whole_to_use), "HTTP错误", errorStr, MyApplication.userName,
                    CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), errorLog, "");
        }
    }

    /**
     * 提交地址
     */
    private void commit() {
        String errorMsg;
        // Checks run in order and only the first failure is reported. errorMsg is set in every
        // failing branch, and the toast at the end is reached only in those branches.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            errorMsg = "收货人未输入";
        } else if (!CommonUtils.chinesePattern.matcher(etName.getText().toString()).matches()) {
            errorMsg = "收货人姓名只能为汉字";
        } else if (CommonUtils.getByteLength(etName.getText().toString()) < 4 || CommonUtils.getByteLength(etName.getText().toString()) > 20) {
            errorMsg = "收货人姓名为2~10位汉字";
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            errorMsg = "手机号码未输入";
        } else if (etPhone.getText().toString().length() < 11 || !CommonUtils.isPhoneNumber(etPhone.getText().toString())) {
            errorMsg = "手机号码格式不正确";
        } else if (provinceId == -1) {
            errorMsg = "请选择省份";
        } else if (cityId == -1) {
            errorMsg = "请选择城市";
        } else if (countyId == -1) {
            errorMsg = "请选择县城";
        } else if (TextUtils.isEmpty(etAddress.getText().toString())) {
            errorMsg = "请输入详细地址";
        } else {
            // Both branches send the same string map, and edit mode also adds my_address_id. Ids
            // are sent as decimal strings; for example, provinceId 11 becomes "11".
            if (type == 0) {
                LogPresenter presenter = this.logPresenter;
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                String province = provinceId + "";
                String city = cityId + "";
                String district = countyId + "";
                String detailedAddress = etAddress.getText().toString();
                String defaultFlag = isDefault + "";
                if (presenter.isViewAttached()) {
                    ApiService apiService = ApiClient.getInstance().createService();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", name);
                    map.put("phone", phone);
                    map.put("province_id", province);
                    map.put("city_id", city);
                    map.put("district_id", district);
                    map.put("detailed_address", detailedAddress);
                    map.put("is_default", defaultFlag);
                    apiService.saveAddress(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .to(presenter.view.bindAutoDispose())
                            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), presenter.view,
                                    new ViewCallback(presenter.view, "addAddress")));
                }
            } else {
                LogPresenter presenter = this.logPresenter;
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                String province = provinceId + "";
                String city = cityId + "";
                String district = countyId + "";
                String detailedAddress = etAddress.getText().toString();
                String defaultFlag = isDefault + "";
                // The record to update is identified by the injected address's id, not by anything
                // on the form.
                String addressId = "" + addressInfo.getMy_address_id();
                if (presenter.isViewAttached()) {
                    ApiService apiService = ApiClient.getInstance().createService();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", name);
                    map.put("phone", phone);
                    map.put("province_id", province);
                    map.put("city_id", city);
                    map.put("district_id", district);
                    map.put("detailed_address", detailedAddress);
                    map.put("is_default", defaultFlag);
                    map.put("my_address_id", addressId);
                    apiService.updateAddress(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .to(presenter.view.bindAutoDispose())
                            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), presenter.view,
                                    new ViewCallback(presenter.view, "updateAddress")));
                }
            }
            // Returning here skips the validation toast once all checks have passed.
            return;
        }
        ToastHelper.showToast(errorMsg);
    }

    /**
     * Unlike add and update, deletion sends a JSON body built from a RequestBean that carries only
     * my_address_id.
     */
    private void delete() {
        LogPresenter presenter = this.logPresenter;
        String addressId = "" + addressInfo.getMy_address_id();
        if (presenter.isViewAttached()) {
            RequestBean bean = new RequestBean();
            bean.setMy_address_id(addressId);
            String json = new Gson().toJson(bean);
            ApiService apiService = ApiClient.getInstance().createService();
            // Sent as application/json in UTF-8 rather than as form fields.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            apiService.deleteAddress(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(presenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), presenter.view,
                            new ViewCallback(presenter.view, "deleteAddress")));
        }
    }
}
