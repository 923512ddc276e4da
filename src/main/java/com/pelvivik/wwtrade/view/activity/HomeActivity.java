/*
 * Hosts four bottom tabs; each radio button stands for an index from 0 to 3 that is passed to
 * FragmentSwitcher.showFragment. The flag value filled in from the intent (default -1) picks the
 * tab when the screen starts. onResume picks a tab again on every resume: flag if it was set,
 * otherwise MyApplication.selectedIndex once, otherwise tab 0. onResume also sends the user to
 * login when MyApplication.marketName is empty. setSwitchFlag keeps the checked button in step
 * with the tab shown.
 */
package com.pelvivik.wwtrade.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.presenter.FragmentSwitcher;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseActivity;

@Route(path = "/activity/HomeActivity")
public class HomeActivity extends BaseActivity {


    @BindView(R.id.rb_main)
    public RadioButton rbMain;
    @BindView(R.id.rb_market)
    public RadioButton rbMarket;
    @BindView(R.id.rb_bill)
    public RadioButton rbBill;
    @BindView(R.id.rb_me)
    public RadioButton rbMe;
    @BindView(R.id.rg_bottom)
    public RadioGroup rgBottom;

    /**
     * Created in initView. onActivityResult and the tab listener depend on it being set.
     */
    private FragmentSwitcher fragmentSwitcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Autowired
    public int flag=-1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2 tells the main fragment to reload its local data.
        if (requestCode == 2){
            fragmentSwitcher.mainFragment.updateLocal();
        }
    }

    @Override
    public void initClick() {

        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Radio ids map to indexes 0 to 3, the same mapping setSwitchFlag uses.
                switch (checkedId) {
                    case R.id.rb_main:
                        fragmentSwitcher.showFragment(HomeActivity.this,0);
                        break;
                    case R.id.rb_market:
                        fragmentSwitcher.showFragment(HomeActivity.this,1);
                        break;
                    case R.id.rb_bill:
                        fragmentSwitcher.showFragment(HomeActivity.this,2);
                        break;
                    case R.id.rb_me:
                        fragmentSwitcher.showFragment(HomeActivity.this,3);
                        break;
                }

            }
        });
    }

    @Override
    public void initView() {
        fragmentSwitcher=new FragmentSwitcher();
        rbMain.setChecked(true);
        // flag keeps its default of -1 unless a "flag" extra was injected before this runs.
        if(flag==-1){
            fragmentSwitcher.showFragment(this,0);
        }else{
            setSwitchFlag(flag);
            fragmentSwitcher.showFragment(this,flag);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty marketName counts as logged out. LoginActivity fills it from the login
        // response's market name.
        if (TextUtils.isEmpty(MyApplication.marketName)){
            toActivity("/activity/LoginActivity");
            finish();

        }else{
            if (flag!=-1){
                setSwitchFlag(flag);
                fragmentSwitcher.showFragment(this,flag);
            }else{
                if (flag==-1){
                    // selectedIndex is used once: it is reset to -1 after use, so the next resume
                    // falls back to tab 0.
                    if (MyApplication.selectedIndex!=-1){
                        setSwitchFlag(MyApplication.selectedIndex);
                        fragmentSwitcher.showFragment(this,MyApplication.selectedIndex);
                        MyApplication.selectedIndex=-1;
                       return;
                    }
                }
                // With neither flag nor a pending index, every resume returns to tab 0, whichever
                // tab was showing before.
                setSwitchFlag(0);
                fragmentSwitcher.showFragment(this,0);
            }
        }

    }


    /**
     * Values outside 0 to 3 return without changing anything. Checking a button that was unchecked
     * also fires the rgBottom listener, which calls showFragment with the same index.
     */
    public void setSwitchFlag(int flag){

        RadioButton tabButton;

        switch (flag){

            case 0:
                tabButton = rbMain;
                break;
            case 1:
                tabButton = rbMarket;
                break;
            case 2:
                tabButton = rbBill;
                break;
            case 3:
                tabButton = rbMe;
                break;
            default:
                return;
        }

        tabButton.setChecked(true);

    }

}
