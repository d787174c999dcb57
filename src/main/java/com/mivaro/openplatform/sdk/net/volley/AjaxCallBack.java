/*
 * A callback base whose methods do nothing until they are overridden. mType is derived by
 * ClassTypeReflect.getModelClazz from the runtime subclass, and it lets the download request
 * choose a File or a path String for onSuccess.
 */
package com.mivaro.openplatform.sdk.net.volley;

import com.mivaro.openplatform.sdk.net.utils.ClassTypeReflect;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;

import java.lang.reflect.Type;

/**
 * 作用:请求回调接口
 */
public abstract class AjaxCallBack<T> {
	
	public Type mType;
	
	public AjaxCallBack() {
		super();
		mType = ClassTypeReflect.getModelClazz(getClass());
	}
	
	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	/**
	 * 上传下载中进度条变化
	 */
	public void onUpdate(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(VolleyNetError error) {
		
	}

}
