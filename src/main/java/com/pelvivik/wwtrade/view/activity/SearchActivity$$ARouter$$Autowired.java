/*
 * Injects routed arguments into SearchActivity: it reads the "keyword" string extra from the
 * target's intent into its keyword field; the target passed in must be a SearchActivity, or the
 * cast fails.
 */
package com.pelvivik.wwtrade.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
  }
}
