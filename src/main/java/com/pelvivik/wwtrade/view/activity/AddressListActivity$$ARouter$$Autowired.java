/*
 * Copies the "flag" int extra from the launching intent into AddressListActivity.flag, keeping the
 * field's current value, 1 by default, when the extra is absent.
 */
package com.pelvivik.wwtrade.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressListActivity substitute = (AddressListActivity)target;
    substitute.flag = substitute.getIntent().getIntExtra("flag", substitute.flag);
  }
}
