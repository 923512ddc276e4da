/*
 * Copies intent extras into a PayActivity. shopId and payTag keep their current field values when
 * the extra is absent, and data is parsed from a JSON string extra through ARouter's
 * SerializationService.
 */
package com.pelvivik.wwtrade.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.bean.MyBillBean;

public class PayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayActivity substitute = (PayActivity)target;
    substitute.shopId = substitute.getIntent().getIntExtra("shopId", substitute.shopId);
    substitute.payTag = substitute.getIntent().getBooleanExtra("payTag", substitute.payTag);
    if (null != serializationService) {
      // Without a registered SerializationService, data is left unset and only an error is logged.
      substitute.data = serializationService.parseObject(substitute.getIntent().getStringExtra("data"), new TypeWrapper<MyBillBean.Data>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'data' in class 'PayActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
