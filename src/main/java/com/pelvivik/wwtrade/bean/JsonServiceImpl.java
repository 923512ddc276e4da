/*
 * Registers a Gson-backed SerializationService with ARouter under the path in its annotation, so
 * the router can turn objects into JSON and back. init creates the Gson instance. Each conversion
 * method first calls checkJson, which builds the instance lazily if init has not run yet.
 */
package com.pelvivik.wwtrade.bean;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 功能描述：使用Route注解注册到ARouter中，不用手动添加了
 * /service/json
 */
@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

    private Gson mGson;

    @Override
    public void init(Context context) {
        mGson = new Gson();
    }

    public void checkJson() {
        if (mGson == null) {
            mGson = new Gson();
        }
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        checkJson();
        return mGson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        checkJson();
        return mGson.toJson(instance);
    }

    /**
     * Takes a reflective Type rather than a Class, so generic targets such as typed lists keep
     * their element type.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        checkJson();
        return mGson.fromJson(input, clazz);
    }
}
