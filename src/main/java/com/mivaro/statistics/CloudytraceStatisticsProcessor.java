/*
 * Static entry point for the statistics SDK. setAppKey stamps the start time and returns a Build;
 * its setters collect options, and start(Context) creates the shared StatisticsService and pushes
 * that configuration into it. Most other static methods forward to that service and do nothing, or
 * return false, null or an empty string, while it is still null, so calls made before start are
 * dropped rather than queued. Page naming, the WebView flag, the page header key and
 * exclusive-module info go straight to other classes and need no initialization. Optional network
 * acceleration is set up at the end of start.
 */
package com.mivaro.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.maa.GlobalContext;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.statistics.agent.outenum.AppLaunchType;
import com.mivaro.statistics.agent.outenum.ModuleDataType;
import com.mivaro.statistics.beans.ExclusiveInfo;
import com.mivaro.statistics.beans.MiniProgramErr;
import com.mivaro.statistics.beans.NetcheckBean;
import com.mivaro.statistics.core.PageTracker;
import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtils;

public class CloudytraceStatisticsProcessor {

	/**
	 * Null until Build.start assigns it; the null checks in this class use it to detect an SDK
	 * that is not yet initialized.
	 */
	private static StatisticsService mStatisticsService;
	/** SDK初始化开始时间 */
	private static long initTime;

	/**
	 * 设置统计服务器的环境
	 * 
	 * @param prdorsit
	 *            环境
	 */
	@Deprecated
	public static void setUrlsitOrprd(int prdorsit) {
		// Ignored before initialization; the code is handed to the service unchanged, as in
		// setServerEnv.
		if (mStatisticsService != null) {
			mStatisticsService.setUrlFromCode(prdorsit);
		}
	}

	/**
	 * 设置统计服务器的环境
	 * 
	 * @param env
	 *            环境
	 */
	public static void setServerEnv(int env) {
		// A call made before start is lost; Build.setEnv supplies the environment so that it is
		// applied during start.
		if (mStatisticsService != null) {
			mStatisticsService.setUrlFromCode(env);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// ///// 页面resume,pause时候处理
	public static void onResume(Context context) {
	}

	/**
	 * 需要传递是在什么页面采集数据
	 * 
	 * @param context
	 *           上下文
	 * @param newName
	 *            页面的名称
	 */
	public static void onResume(Context context, String newName) {
		// Only records the page name, through setPageTraceName.
		setPageTraceName(context, newName);
	}

	public static void onPause(Context context) {
	}

	public static void setPageTraceName(Context context, String pageName) {
		// Needs no initialization because PageTracker is reached through its own getInstance; the
		// name is stored against the given Context.
		PageTracker.getInstance().putContextName(context, pageName);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// ///// 性能的收集
	/**
	 * 记录性能数据
	 */
	public static void setPerfData(String name, String sinalStrength, String time, String requestctlongth,
			String responsectlongth) {
		if (mStatisticsService != null) {
			// Values are passed through as strings with no parsing or validation here.
			mStatisticsService.setPerfData(name, sinalStrength, time, requestctlongth, responsectlongth);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// ///// 自定义日志的收集
	/**
	 * 记录自定义日志，不立即发送
	 */
	public static void setCustomData(String type, String key, Object object) {
		if (mStatisticsService != null) {
			// Sent with an empty traceId and the send flag false, so the entry is recorded rather
			// than sent at once.
			mStatisticsService.setCustomData(type, "", key, object, false);
		}
	}

	/**
	 * 记录自定义日志，不立即发送
	 */
	public static void setCustomData(String type, String key, Object object, boolean isSample) {
		if (mStatisticsService != null) {
			mStatisticsService.setCustomData(type, "", key, object, false);
		}
	}

	/**
	 * 记录日志函数
	 * 
	 * @param isSendImmediately
	 *            标识数据是发送还是缓存
	 */
	public static void setCustomData(String type, String key, Object object, boolean isSample,
			boolean isSendImmediately) {
		if (mStatisticsService != null) {
			// Uses an empty traceId and passes isSendImmediately through to the service.
			mStatisticsService.setCustomData(type, "", key, object, isSendImmediately);
		}
	}

	/**
	 * 记录带traceId的自定义日志
	 * 
	 * @param isSendImmediately
	 *            标识数据是发送还是缓存
	 */
	public static void setCustomData(String type, String traceId, String key, Object object, boolean isSample,
			boolean isSendImmediately) {
		if (mStatisticsService != null) {
			// Every setCustomData overload ends in this one service call and differs only in the
			// traceId and send flag it supplies.
			mStatisticsService.setCustomData(type, traceId, key, object, isSendImmediately);
		}
	}

	/**
	 * 记录日志函数,同上，不立即发送
	 */
	public static void setCustomData(String type, String traceId, String key, Object object, boolean isSample) {
		if (mStatisticsService != null) {
			mStatisticsService.setCustomData(type, traceId, key, object, false);
		}

	}

	public static void setCustomData(String type, String traceId, String key, Object object) {
		if (mStatisticsService != null) {
			mStatisticsService.setCustomData(type, traceId, key, object, false);
		}
	}

	/**
	 * 记录业务异常数据
	 */
	public static void setBusiExceptionData(String module, String activityName, String errInterface, String errCode,
			String errDetail, String cost, String status, String traceId, String errType) {
		if (mStatisticsService != null) {
			// Exceptions thrown by the service are logged and swallowed rather than passed to the
			// caller.
			try {
				mStatisticsService.setBusiExceptionData(module, activityName, errInterface, errCode, errDetail, cost,
						status, traceId, errType);
			} catch (Exception e1) {
				Logger.logError("setBusiExceptionData", e1);
			}
		}
	}
	
	/**
	 * 设置appKey，并记录SDK初始化开始时间
	 * 
	 * @param appKey
	 * @return 初始化配置
	 */
	public synchronized static Build setAppKey(String appKey) {
		// The method is synchronized and initTime is set only while it is still 0, so repeated
		// calls keep the first timestamp; start later logs the time elapsed since then.
		if (0 == initTime) {
			initTime = System.currentTimeMillis();
		}
		// Each call returns a fresh Build, so options set on an earlier builder are not carried
		// over.
		Build build = new Build();
		return build.setAppKey(appKey);
	}

	public static void setUserId(String userId) {
		if (mStatisticsService != null) {
			mStatisticsService.setUserId(userId);
		}
	}

	public static void setUserId(String userId, String userLevel, String isSuper) {
		if (mStatisticsService != null) {
			mStatisticsService.setUserId(userId, userLevel, isSuper);
		}
	}

	/**
	 * 方法功能描述：设置手机类型
	 * 
	 * @param cellPhoneType
	 */
	public static void setCellPhoneType(String cellPhoneType) {
		if (mStatisticsService != null) {
			mStatisticsService.setCellPhoneType(cellPhoneType);
		}
	}

	/**
	 * 方法功能描述：设置非资源采样率
	 * 
	 * @param ratio
	 *            采样比例
	 */
	@Deprecated
	public static void setNoResUrlSamplingRate(int ratio) {
		if (mStatisticsService != null) {
			// Requires initialization even though the ratio is stored in SamplingConfig rather
			// than in the service.
			SamplingConfig.getInstance().setNoresRatio(ratio);
		}
	}

	/**
	 * 方法功能描述：设置资源采样率
	 * 
	 * @param ratio
	 *            采样比例
	 */
	@Deprecated
	public static void setResUrlSamplingRate(int ratio) {
		if (mStatisticsService != null) {
			SamplingConfig.getInstance().setResRatio(ratio);
		}
	}

	/**
	 * 设置是否启用WebView加速
	 * 
	 * @param isWebViewFaster
	 */
	public static void setWebViewFaster(boolean isWebViewFaster) {
		// Sets a static flag directly, with no initialization check.
		MAAGlobal.isWebViewFaster = isWebViewFaster;
	}

	/**
	 * 记录app冷启动时间，类型为空时按图标启动处理，负的耗时按0处理
	 *
	 * @param type
	 *            启动类型
	 * @param pageName
	 *            首页名字
	 * @param launchTime
	 *            耗时
	 */
	public static void setAppLaunchTimeData(AppLaunchType type, String pageName, long launchTime) {
		if (mStatisticsService != null) {
			// Example: a launchTime of -15 with a null type is recorded as 0 ms with
			// AppLaunchType.icon.
			long time = launchTime < 0L ? 0L : launchTime;
			AppLaunchType launchType = type == null ? AppLaunchType.icon : type;
			mStatisticsService.setAppLaunchTimeData(launchType, pageName, time);
		}
	}

	/**
	 * 记录页面多模块数据上报开始
	 * 
	 * @param moduleName
	 *            模块名称
	 * @param requestURL
	 *            请求地址
	 * @return 模块标识，SDK未初始化时为null
	 */
	public static String moduleStart(String moduleName, String requestURL) {
		if (mStatisticsService != null) {
			// Returns null before start, so callers must handle a null identifier before using it.
			return mStatisticsService.moduleStart(moduleName, requestURL);
		}
		return null;
	}

	/**
	 * 方法功能描述：记录多模块接口初始化时间
	 * 
	 * @param dataType
	 *            {@link ModuleDataType}
	 */
	public static void setModuleInitTimeData(ModuleDataType dataType, String id) {
		if (mStatisticsService != null) {
			mStatisticsService.setModuleInitTimeData(dataType, id);
		}
	}

	/**
	 * 记录多模块接口数据http请求、json解析、json 转bean时间
	 * 
	 * @param id
	 * @param httpStart
	 *            http请求开始时间
	 * @param httpEnd
	 *            http请求结束时间
	 * @param jsonStart
	 *            json解析开始时间
	 * @param jsonEnd
	 *            json解析结束时间
	 * @param jsonToBeanStart
	 *            json 转bean开始
	 * @param jsonToBeanEnd
	 *            json 转bean结束
	 */
	public static void setModuleTime(String id, long httpStart, long httpEnd,
			long jsonStart, long jsonEnd, long jsonToBeanStart, long jsonToBeanEnd) {
		if (mStatisticsService != null) {
			// Timestamps are forwarded as given; nothing here checks that start values precede end
			// values.
			mStatisticsService.setModuleTime(id, httpStart, httpEnd, jsonStart,
					jsonEnd, jsonToBeanStart, jsonToBeanEnd);
		}
	}

	/**
	 * 上传日志文件
	 * 
	 * @param isSendImmediately
	 *            是否及时发送
	 * @param isDeleteLogSourceFile
	 *            是否删除源日志文件
	 * @param logFileUploadListener
	 *            上传日志回调
	 */
	public static void uploadLogFile(String path, Object object, boolean isSample,
			boolean isSendImmediately, boolean isDeleteLogSourceFile,
			CloudytraceLogFileUploadListener logFileUploadListener) {
		if (mStatisticsService != null) {
			// The two trailing flags are fixed to true and false; both public overloads pass the
			// same values and differ only in the listener.
			mStatisticsService.uploadLogFile(path, object, isSample,
					isSendImmediately, isDeleteLogSourceFile, true, false, logFileUploadListener);
		}
	}

	/**
	 * 上传日志
	 * 
	 * @param path
	 * @param object
	 * @param isSample
	 * @param isSendImmediately
	 * @param isDeleteLogSourceFile
	 * @return true/false
	 */
	public static boolean uploadLogFile(String path, Object object, boolean isSample,
			boolean isSendImmediately, boolean isDeleteLogSourceFile) {
		if (mStatisticsService != null) {
			// Returns the service's result, or false before start; no listener is attached.
			return mStatisticsService.uploadLogFile(path, object, isSample,
					isSendImmediately, isDeleteLogSourceFile, true, false, null);
		} else {
			return false;
		}
	}

	/**
	 * 日志文件限定大小
	 * 
	 * @param size
	 */
	public static void setLogFileCacheSize(long size) {
		if (mStatisticsService != null) {
			// The size is forwarded unchanged, with no range check here.
			mStatisticsService.setMaxLogFileSize(size);
		}
	}

	/**
	 * 方法功能描述：网络探测代理方法，调用完SDK后根据返回值判断是否需要主动探测
	 * 
	 * @param tag
	 * @param code
	 * @param url
	 * @param ignoreInterval
	 *            是否忽略探测间隔
	 */
	public static boolean postNetcheck(String tag, int code, String url, boolean ignoreInterval) {
		// Returns false before start, so callers skip active probing until the SDK is initialized.
		if (mStatisticsService == null) {
			return false;
		} else {
			// The decision comes from StatisticsUtils rather than the service; ignoreInterval
			// travels on the bean for that check.
			NetcheckBean checkData = new NetcheckBean(tag, code, url);
			checkData.setIgnoreInterval(ignoreInterval);
			return StatisticsUtils.needNetCheck(checkData);
		}
	}

	/**
	 * 获取自定义采样配置，SDK未初始化时返回null
	 */
	public static String getCustomSampling() {
		if (mStatisticsService != null) {
			return StatisticsService.getAppVersionTag();
		}
		return null;
	}

	/**
	 * 设置自定义位置信息
	 * 
	 * @param country
	 * @param province
	 * @param city
	 * @param street
	 * @param longitude
	 * @param latitude
	 */
	public static void setCustomLocation(String country, String province, String city,
			String street, String longitude, String latitude) {
		if (mStatisticsService != null) {
			mStatisticsService.setCustomLocation(country, street, province, city, longitude,
					latitude);
		}
	}

	/**
	 * 根据普通或急时日志采样率判断日志是否采样
	 * 
	 * @param isSendImmediately
	 *            true为急时日志采样率 false为普通日志采样率
	 * @return true为触发采样
	 */
	public static boolean isLogFileSampling(boolean isSendImmediately) {
		if (mStatisticsService != null) {
			// isSendImmediately selects the urgent rate and otherwise the normal rate; both are
			// static checks on StatisticsService, and the method gives false before start.
			if (isSendImmediately) {
				return StatisticsService.isUrgentLogSampled();
			}
			return StatisticsService.isNormalLogSampled();
		} else {
			return false;
		}
	}
	
	/**
	 * 获取页面字段
	 */
	public static String getPageHeaderKey() {
		// A constant key that is available without initialization.
		return "sn_page_source";
	}

	// ///////////////////////////////////////////
	// 独占模块APP相关信息
	// ///////////////////////////////////////////
	
    /**
     * 刷新APP独占模块信息
     */
    public static void refreshAppExclusiveInfo(String xclsv0, String xclsv1, String xclsv2,
            String xclsv3, String xclsv4, String xclsv5, String xclsv6, String xclsv7,
            String xclsv8, String xclsv9) {
        // Not gated on initialization; the ten values go to ExclusiveInfo in the same order.
        ExclusiveInfo.refresh(xclsv0, xclsv1, xclsv2, xclsv3,
                xclsv4, xclsv5, xclsv6, xclsv7, xclsv8, xclsv9);
    }
    
    public static void miniProgramError(MiniProgramErr miniProgramErr) {
		if (mStatisticsService != null) {
			mStatisticsService.miniProgramError(miniProgramErr);
		}
	}
    
    public static String getDeviceToken() {
		// Returns an empty string before start, unlike moduleStart and getCustomSampling, which
		// return null.
		if (mStatisticsService == null) {
			return "";
		}
    	return mStatisticsService.getDeviceId();
	}

    /**
     * 初始化配置
     */
    public static class Build {
        /** 业务Key */
        private String appKey;
        /** 服务器环境 */
        private int serverEnv;
        /** 渠道号 */
        private String channel;
        /** MAA唯一标识 不传的话无法加速 */
        private String maaKey;
        /** 回调通知 */
        private CloudytraceListener cloudytraceListener;
        /** 回调通知 */
        private ManuallySpecifyListener manuallySpecifyListener;
        /** 代理参数 */
        private String proxyParameter;
        /** 是否定位 */
        private boolean isEnableLocation;
        /** 是否更新采样率 */
        private boolean isUpdateRatio;
        /** 是否调试模式 */
        private boolean isDebug;
        /** 是否开启DNS加速 */
        private boolean isDnsFastest;
        /** 是否开启http加速 */
        private boolean isHttpFastest;
        /** 是否开启https加速 */
        private boolean isHttpsFastest;
        /** 代理或加密方式 */
        private int encrypt;

        /** 是否开启闪退收集 */
        private boolean isCatchCrash;
        /** 是否捕获 native crash */
        private boolean isCatchNativeCrash;
        /** 是否捕获 fatal exception */
        private boolean isCatchFatalException;

        /**
         * Defaults: location and ratio updates on, environment code 1, all acceleration off,
         * encrypt 0, crash and native crash capture on, fatal exception capture off; isDebug stays
         * false and the string options and listeners stay null.
         */
        public Build() {
            isEnableLocation = true;
            isUpdateRatio = true;
            serverEnv = 1;
            isDnsFastest = false;
            isHttpFastest = false;
            isHttpsFastest = false;
            encrypt = 0;
            isCatchCrash = true; // 开启闪退收集 默认为true
            isCatchNativeCrash = true;
            isCatchFatalException = false;
        }

        /**
         * Each setter stores one option and returns this so calls can be chained; nothing takes
         * effect until start.
         */
        public Build setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 是否开启更新采样率
         * 
         * @param isUpdateRatio 是否更新采样率
         */
        public Build setIsUpdateRatio(boolean isUpdateRatio) {
            this.isUpdateRatio = isUpdateRatio;
            return this;
        }

        public Build setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Build setProxyParameter(String proxyParameter) {
            this.proxyParameter = proxyParameter;
            return this;
        }

        public Build setStatisticsListener(CloudytraceListener cloudytraceListener) {
            this.cloudytraceListener = cloudytraceListener;
            return this;
        }

        public Build setManuallySpecifyListener(ManuallySpecifyListener manuallySpecifyListener) {
            this.manuallySpecifyListener = manuallySpecifyListener;
            return this;
        }

        public Build enableLocation(boolean isEnableLocation) {
            this.isEnableLocation = isEnableLocation;
            return this;
        }

        /**
         * 是否开启debug模式
         * 
         * @param isDebug
         * @return
         */
        public Build enableDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * 设置统计服务器的环境
         * 
         * @param serverEnv
         * @return
         */
        @Deprecated
        public Build setUrlsitOrprd(int serverEnv) {
            // Writes the same field as setEnv, so whichever of the two is called last wins.
            this.serverEnv = serverEnv;
            return this;
        }

        /**
         * 设置统计服务器的环境
         * 
         * @param serverEnv
         * @return
         */
        public Build setEnv(int serverEnv) {
            this.serverEnv = serverEnv;
            return this;
        }

        /**
         * 设置代理或加密方式
         * 
         * @param encrypt
         * @return
         */
        public Build setProxyOrEncrypt(int encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /**
         * 设置MAA唯一标识，MAA用于加速服务
         * 
         * @param appKey
         * @return
         */
        public Build setMAAKey(String appKey) {
            // If this key is empty, start skips the acceleration setup entirely, whatever the http
            // and https flags say.
            maaKey = appKey;
            return this;
        }

        /**
         * DNS acceleration alone does not trigger setup; the flag is passed along only when http
         * or https acceleration is also on.
         */
        public Build enableDnsAccelerate(boolean dnsFastest) {
            isDnsFastest = dnsFastest;
            return this;
        }

        public Build enableHttpAccelerate(boolean httpFastest) {
            isHttpFastest = httpFastest;
            return this;
        }

        public Build enableHttpsAccelerate(boolean httpsFastest) {
            isHttpsFastest = httpsFastest;
            return this;
        }

        /**
         * 开启闪退收集
         * 
         * @param crash
         * @return
         */
        public Build enableCrash(boolean crash) {
            isCatchCrash = crash;
            return this;
        }

        /**
         * 开启 native crash 收集
         * 
         * @param enable
         * @return
         */
        public Build enableNativeCrash(boolean enable) {
            isCatchNativeCrash = enable;
            return this;
        }

        /**
         * 开启 fatal exception 收集
         * 
         * @param enable
         * @return
         */
        public Build enableCatchFatalException(boolean enable) {
            isCatchFatalException = enable;
            return this;
        }

        /**
         * 开始初始化
         */
        public void start(Context context) {
            // Stores the application context rather than the one passed in, so the long-lived
            // service does not keep an Activity alive.
            StatisticsService.setAppContext(context.getApplicationContext());
            // Assigning the shared field here is what makes the static methods start forwarding.
            mStatisticsService = StatisticsService.getInstance();

            mStatisticsService.setAppKey(appKey);
            StatisticsService.setStaticSampleEnabled(isDebug);
            mStatisticsService.setSampleEnabled(isCatchCrash);
            mStatisticsService.setNativeCrashEnabled(isCatchNativeCrash);
            mStatisticsService.setDebugEnabled(isCatchFatalException);
            mStatisticsService.setUploadOnlyWifi(isEnableLocation);
            mStatisticsService.setSessionRefreshEnabled(isUpdateRatio);
            mStatisticsService.setUrlFromCode(serverEnv);

            mStatisticsService.setChannel(channel);
            mStatisticsService.setCloudytraceListener(cloudytraceListener);
            mStatisticsService.setManuallySpecifyListener(manuallySpecifyListener);
            // Called only after every option and both listeners have been applied to the service.
            mStatisticsService.init();

            // 加速功能需要MAA标识，并开启http或https加速
            if (!TextUtils.isEmpty(maaKey)) {
                // The proxy parameter and encrypt mode are set before GlobalContext.setContext,
                // which receives the context as passed in, not the application context.
                if (isHttpFastest || isHttpsFastest) {
                    MAAGlobal.setProxyParameter(proxyParameter);
                    MAAGlobal.setProxyOrEncrypt(encrypt);
                    GlobalContext.setContext(context, isDebug, isDnsFastest, isHttpFastest,
                            isHttpsFastest, maaKey); // maa key
                }
            }

            // Measures from the first setAppKey call; for a Build made directly through its
            // constructor, initTime is 0 and the logged value is the current epoch time in
            // milliseconds.
            Logger.log("statistics init time:" + (System.currentTimeMillis() - initTime));
        }
    }
}
