package com.mivaro.openplatform.sdk.net.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassTypeReflect {

    /**
     * The type argument that a subclass gives its generic parent (JSONObject for
     * {@code new AjaxCallBack<JSONObject>() {}}); String when there is none.
     */
    public static Type getModelClazz(Class<?> subclass) {
        Class<?> c = subclass;
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 0 && !(args[0] instanceof java.lang.reflect.TypeVariable)) {
                    return args[0];
                }
            }
            c = c.getSuperclass();
        }
        return String.class;
    }
}
