/*
 * Fills ResultActivity's route fields from its launching Intent. title, orderInfo and flag come
 * from string extras, and isSuccess from a boolean extra that falls back to the field's current
 * value. wxBean is parsed from a string extra by the registered SerializationService; without that
 * service the field is left untouched and an error is logged.
 */
package com.pelvivik.wwtrade.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.bean.WXBean;

public class ResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every inject, so one registered after an earlier inject is still
    // found.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ResultActivity substitute = (ResultActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    // Passing the field itself as the default keeps its initial true when no extra was sent.
    substitute.isSuccess = substitute.getIntent().getBooleanExtra("isSuccess", substitute.isSuccess);
    substitute.orderInfo = substitute.getIntent().getStringExtra("orderInfo");
    substitute.flag = substitute.getIntent().getStringExtra("flag");
    if (null != serializationService) {
      substitute.wxBean = serializationService.parseObject(substitute.getIntent().getStringExtra("wxBean"), new TypeWrapper<WXBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'wxBean' in class 'ResultActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
