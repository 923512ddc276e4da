/*
 * Fills AddressActivity's routed fields from its launch intent. type and flag are read as int
 * extras and keep their current values when absent, while addressInfo is parsed from the JSON
 * string extra through ARouter's SerializationService.
 */
package com.pelvivik.wwtrade.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.bean.AddressInfo;

public class AddressActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AddressActivity substitute = (AddressActivity)target;
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
        substitute.flag = substitute.getIntent().getIntExtra("flag", substitute.flag);

        // When no SerializationService is registered, only an error is logged and addressInfo is
        // left unchanged, which means null unless something else set it.
        if (null != serializationService) {
            substitute.addressInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("addressInfo"), new TypeWrapper<AddressInfo>(){}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'addressInfo' in class 'AddressActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
    }
}
