/*
 * Fills EvaluateActivity's data, detailBean and flag fields from the Intent that started it. The
 * two beans are parsed from string extras through ARouter's SerializationService, and flag is
 * copied as a plain string.
 */
package com.pelvivik.wwtrade.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.bean.MyBillBean;
import com.pelvivik.wwtrade.bean.MyBillDetailBean;

public class EvaluateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is fetched on every inject call; if it is absent, both bean fields remain unset
    // and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EvaluateActivity substitute = (EvaluateActivity)target;
    if (null != serializationService) {
      // The "data" extra is parsed into MyBillBean.Data, with TypeWrapper carrying the full
      // generic type.
      substitute.data = serializationService.parseObject(substitute.getIntent().getStringExtra("data"), new TypeWrapper<MyBillBean.Data>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'data' in class 'EvaluateActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.detailBean = serializationService.parseObject(substitute.getIntent().getStringExtra("detailBean"), new TypeWrapper<MyBillDetailBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'detailBean' in class 'EvaluateActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // Needs no service, so flag is set even when the beans could not be parsed.
    substitute.flag = substitute.getIntent().getStringExtra("flag");
  }
}
