/*
 * Fills ShopInfoActivity.shopInfo from the launching intent by fetching ARouter's
 * SerializationService and parsing the "shopInfo" string extra into a ShopInfo. The TypeWrapper
 * keeps the full target type for the parser. With no service registered, it only logs an error and
 * leaves the field untouched, so the activity later finds it null.
 */
package com.pelvivik.wwtrade.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.bean.ShopInfo;

public class ShopInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call rather than cached between targets.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopInfoActivity substitute = (ShopInfoActivity)target;
    if (null != serializationService) {
      substitute.shopInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("shopInfo"), new TypeWrapper<ShopInfo>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'shopInfo' in class 'ShopInfoActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
