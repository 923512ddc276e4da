/*
 * Copies the flag and productId intent extras into a PointProductActivity. flag keeps its current
 * value when its extra is absent, while productId takes getStringExtra's result directly, with no
 * fallback to the field's default.
 */
package com.pelvivik.wwtrade.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PointProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PointProductActivity substitute = (PointProductActivity)target;
    substitute.flag = substitute.getIntent().getIntExtra("flag", substitute.flag);
    substitute.productId = substitute.getIntent().getStringExtra("productId");
  }
}
