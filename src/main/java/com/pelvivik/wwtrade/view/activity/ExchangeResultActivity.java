/*
 * Shows the outcome of an exchange on a screen with a fixed title. flag chooses between two
 * results: a success image with fixed congratulation text in one colour, or a failure image
 * showing errMessage in another colour. flag and errMessage arrive as intent extras through the
 * ARouter injector. The back image and the back button both just finish the activity.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseActivity;

/**
 * @description 兑换结果
 */

@Route(path = "/app/ExchangeResultActivity")
public class ExchangeResultActivity extends BaseActivity {

    @BindView(R.id.image_back) public ImageView imageBack;
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.image_result) public ImageView imageResult;
    @BindView(R.id.tv_result) public TextView tvResult;
    @BindView(R.id.btn_back) public Button btnBack;
    /**
     * This default is kept when no "flag" extra is present, so a missing extra shows the failure
     * branch.
     */
    @Autowired public int flag = -1;
    @Autowired public String errMessage = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_result;
    }


    @Override
    public void initView() {
        tvTitle.setText("兑换结果");
        // Only exactly 1 counts as success: flag 0 and the default -1 both take the else branch
        // and show errMessage.
        if (flag == 1){
            imageResult.setImageDrawable(getResources().getDrawable(R.drawable.exchange_success));
            tvResult.setText("恭喜您，兑换成功！");
            tvResult.setTextColor(getResources().getColor(R.color.tv_green));
        }else {
            imageResult.setImageDrawable(getResources().getDrawable(R.drawable.exchange_fail));
            tvResult.setText(errMessage);
            tvResult.setTextColor(getResources().getColor(R.color.red));
        }
    }


    @Override
    public void initClick() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both controls close the screen without setting any result.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
