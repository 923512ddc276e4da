/*
 * Shows a web page under a title bar, with a back image that finishes the activity. initView reads
 * mTitle and mUrl, so both must be filled from the intent before it runs. The page loads with
 * JavaScript on and UTF-8 as the default text encoding.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseActivity;

@Route(path = "/activity/WebViewActivity")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.image_back)
    public ImageView image_back;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.web_view)
    public WebView web_view;

    @Autowired(name = "title")
    public String mTitle = "";

    @Autowired(name = "url")
    public String mUrl = "";

    @Override
    public void initView() {
        // isEmpty is also true for null, so a missing or blank title falls back to the fixed user
        // agreement text.
        if (TextUtils.isEmpty(mTitle)) {
            tv_title.setText("用户服务协议");
        } else {
            tv_title.setText(mTitle);
        }

        image_back.setOnClickListener(this);

        web_view.setWebChromeClient(new WebChromeClient());
        web_view.setFocusable(true); //设置可操作
        WebSettings webSettings = web_view.getSettings();
        // 设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // Loading comes after the settings above so the first page already uses them.
        web_view.loadUrl(mUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void onClick(View view) {
        // Only image_back has this listener, so any other id does nothing.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }
}
