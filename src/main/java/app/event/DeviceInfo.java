/*
 * Builds the device and app fields that EventDataManager merges into every event, reading and
 * saving some of them in the shared preference store. One lazily created instance owns one map,
 * which each getDeviceInfo call fills again and returns, so every caller holds the same map
 * object. Values kept in preferences, the first app version and the UUID, are written once and
 * then reused. EventDataManager.sharedPrefs must be set before getDeviceInfo runs.
 */
package app.event;

import com.zenratra.ads.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import com.zenratra.utils.AppUtils;
import analytics2.EventLogger;
import stats.keys.ParamKey;

public class DeviceInfo {
	/**
	 * Shared result map that is never cleared, so a key skipped on a later call, such as country
	 * or IP when absent, keeps its earlier value.
	 */
	HashMap<String, String>deciceStr = new HashMap<String, String>();
	
	private  String appName = "";

	/**
	 * Returns the package name reported by the PackageManager, or null if the lookup throws.
	 */
	private   String getPackageName(Context context) {
		String pckName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							0);
			pckName = packageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return pckName;
	}

    /**
     * Treats large and extra-large screen layouts as tablets by comparing the masked screen size
     * class.
     */
    private static boolean isTablet(Context context) {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
    
    private static DeviceInfo instance;
    
	public static DeviceInfo getInstance(){
		if(instance == null)
			instance = new DeviceInfo();
		return instance;
	}
	
	public Map<String, String> getDeviceInfo(Context mContext) {
		try {
			deciceStr.put(ParamKey.VER.getName(),"1");//数据版本号
			//appName
			appName = AppUtils.getAppName(mContext);
			deciceStr.put(ParamKey.APP_NAME.getName(), appName);
			//appKey
			String appSelfKey = Utils.getMetaDataInApp(mContext, "APP_KEY");
			deciceStr.put(ParamKey.APPKEY.getName(), appSelfKey);
			int version = AppUtils.getVersionCode(mContext);
			//appVersion
			deciceStr.put(ParamKey.APP_VERSION.getName(),String.valueOf(version));// 游戏版本
			deciceStr.put(ParamKey.APP_PLATFORM.getName(),"1");// 游戏平台，1 为 android

			//包名
			String packageName = getPackageName(mContext);
			deciceStr.put(ParamKey.PACKAGE_NAME.getName(), packageName);// 包名

			// The first run saves the current version code and sets a flag, so later runs report
			// that saved version even after the app is updated.
			if( !EventDataManager.sharedPrefs.getBoolean("isFirstAppVersion")){
				int firstAppVersion = AppUtils.getVersionCode(mContext);
				EventDataManager.sharedPrefs.putString("FirstAppVersion", String.valueOf(firstAppVersion));
				deciceStr.put(ParamKey.FIRST_APP_VERSION.getName(),String.valueOf(firstAppVersion));// sdk初始化时app版本号
				EventDataManager.sharedPrefs.putBoolean("isFirstAppVersion", true);
			}else {
				String firstVersion = EventDataManager.sharedPrefs.getString("FirstAppVersion");
				deciceStr.put(ParamKey.FIRST_APP_VERSION.getName(), firstVersion);
			}

			String uuid = EventDataManager.sharedPrefs.getString("UUID");
			// A UUID is generated only when none is stored, and it is then saved, so the same id
			// is sent on every later run.
			if(uuid != null){
				deciceStr.put(ParamKey.UUID.getName(), uuid);
			}else{
				uuid = UUID.randomUUID().toString();
				EventDataManager.sharedPrefs.putString("UUID", uuid);
				deciceStr.put(ParamKey.UUID.getName(), uuid);
			}

			String adjust_id = getAdjustId();
            if(adjust_id != null && !TextUtils.isEmpty(adjust_id))
                deciceStr.put(ParamKey.ADJUST_ID.getName(), adjust_id);

			String gaid = EventDataManager.sharedPrefs.getString("GAID");
			// With no stored GAID the key is left out of this result, and a GaidFetcher is started
			// on its own thread with this instance and the context.
			if(gaid != null){
				deciceStr.put(ParamKey.GAID.getName(), gaid);
			}else{
				Thread thread = new Thread(new GaidFetcher(this,mContext));
				thread.start();
			}

			String country = EventDataManager.sharedPrefs.getString("geo_cty");
			if(country!=null && !TextUtils.isEmpty(country)){
				deciceStr.put(ParamKey.COUNTRY.getName(), country);
			}

			String ip =  EventDataManager.sharedPrefs.getString("ip");
			if(ip!=null && !TextUtils.isEmpty(ip)){
				deciceStr.put(ParamKey.IP.getName(), ip);
			}

			String lang = Locale.getDefault().getLanguage();
			if(lang != null && !TextUtils.isEmpty(lang)){
				lang = lang.toLowerCase();
				deciceStr.put(ParamKey.LANGUAGE.getName(), lang);
			}else{
				deciceStr.put(ParamKey.LANGUAGE.getName(), "en");
			}


			deciceStr.put(ParamKey.DEVICE_VENDER.getName(), android.os.Build.BRAND);
			deciceStr.put(ParamKey.DEVICE_NAME.getName(), android.os.Build.MODEL);
			deciceStr.put(ParamKey.OS_NAME.getName(), "android");
			deciceStr.put(ParamKey.OS_VERSION.getName(), android.os.Build.VERSION.RELEASE);
			// Whole hours as "GMT+8" or "GMT-5"; other offsets with their minutes, as "GMT+5:30".
			long tz = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
			// For example, an offset of -210 minutes gives tz / 60 = -3 and a remainder of 30, so
			// the value is GMT-3:30.
			deciceStr.put(ParamKey.TIMEZONE.getName(), String.format(Locale.US, tz % 60 == 0 ? "GMT%+d" : "GMT%+d:%02d", tz / 60, Math.abs(tz % 60)));

			if(isTablet(mContext)){
				deciceStr.put(ParamKey.DEVICE_TYPE.getName(), "pad");
			}else{
				deciceStr.put(ParamKey.DEVICE_TYPE.getName(), "phone");
			}



		} catch (Exception e) {
			// Any exception stops the filling early; the map is still returned with whatever
			// fields were set before the failure.
			e.printStackTrace();
			EventLogger.logError(e.getMessage());
		}
		return deciceStr;

    }

	/**
	 * Calls a static getAdid method by reflection on the class named in the call, so this works
	 * without that class being present. It returns an empty string if the class or method is
	 * missing or the call throws.
	 */
	private String getAdjustId() {
		String  adjust_id = "";

		try {
			adjust_id = (String) invokeStatic("com.adjust.sdk.Adjust","getAdid",null,null);

		}catch (Exception e){
			e.printStackTrace();
		}
		return adjust_id;
	}

	/**
	 * Loads the class by name and invokes the method with a null target, which only works for
	 * static methods.
	 */
	private  Object invokeStatic(String className, String method, Class[] paramTypes, Object... params) throws Exception {
		Class cls = Class.forName(className);
		return invokeMethod(cls, method, null, paramTypes, params);
	}
	private  Object invokeMethod(Class cls, String method, Object object, Class[] paramTypes, Object... params) throws Exception {
		Method method2 = cls.getMethod(method, paramTypes);
		if (method2 == null)
			return null;
		return method2.invoke(object, params);
	}
}
