/*
 * Fills ShopDetailActivity's three routed fields by parsing the JSON string extras of its intent
 * into their generic types through ARouter's SerializationService, logging instead for each field
 * when no such service is registered.
 */
package com.pelvivik.wwtrade.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.bean.ShopInfo;

import java.util.ArrayList;

public class ShopDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
    public void inject(Object target) {
    // Looked up on every inject call; when it is null, every field keeps its current value.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopDetailActivity substitute = (ShopDetailActivity)target;
    if (null != serializationService) {
      // TypeWrapper keeps the generic type, so lists come back as ShopProducts and MyEntity
      // elements rather than untyped maps.
      substitute.shopInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("shopInfo"), new TypeWrapper<ShopInfo>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'shopInfo' in class 'ShopDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.shopProducts = (ArrayList<com.pelvivik.wwtrade.bean.ProductsBean.ShopProducts>)serializationService.parseObject(substitute.getIntent().getStringExtra("shopProducts"), new TypeWrapper<ArrayList<com.pelvivik.wwtrade.bean.ProductsBean.ShopProducts>>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'shopProducts' in class 'ShopDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.mData = (ArrayList<com.pelvivik.wwtrade.bean.MyEntity>)serializationService.parseObject(substitute.getIntent().getStringExtra("mData"), new TypeWrapper<ArrayList<com.pelvivik.wwtrade.bean.MyEntity>>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mData' in class 'ShopDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
