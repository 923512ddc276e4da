/*
 * Fills ExchangeResultActivity's flag and errMessage from the intent that launched it; inject has
 * to run before the activity reads those fields.
 */
package com.pelvivik.wwtrade.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExchangeResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExchangeResultActivity substitute = (ExchangeResultActivity)target;
    // getIntExtra falls back to the field's current value, so flag keeps -1 when the extra is
    // absent.
    substitute.flag = substitute.getIntent().getIntExtra("flag", substitute.flag);
    substitute.errMessage = substitute.getIntent().getStringExtra("errMessage");
  }
}
