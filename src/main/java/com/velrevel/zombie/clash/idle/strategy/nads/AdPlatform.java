/*
 * Decides whether a named ad-platform SDK is available in the app. The first check reads an
 * optional comma-separated platform list from app metadata. When that list is present and
 * non-empty, a platform missing from it is marked unavailable without probing; otherwise its
 * presence is tested by loading a known class through reflection. Each outcome is cached in a
 * per-platform static state, so only the first call for a platform does real work and later calls
 * return the stored answer. Some names share one state, and fineadboost and fine_data ignore the
 * list and are always probed.
 */
package com.velrevel.zombie.clash.idle.strategy.nads;

import android.text.TextUtils;

import com.zenratra.ads.Utils;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

import java.util.ArrayList;

/**
 * All state and behaviour are static, so an instance carries nothing and the public constructor
 * has no effect.
 */
public class AdPlatform {
	/**
	 * Equals NAME_ADBOOST.hashCode(), since both use the same literal, and is computed once when
	 * the class is initialized.
	 */
	public static final int NAME_ADBOOST_HASH = "fineadboost".hashCode();
	public static final String NAME_ADBOOST = "fineadboost";
	public static final String NAME_DATA = "fine_data";
	public static final String NAME_ADNATIVE = "adnative";
	public static final String NAME_ADMOB = "admob";
	public static final String NAME_FACEBOOK = "facebook";
	public static final String NAME_FBIDDING = "fbidding";
	public static final String NAME_VUNGLE = "vungle";
	public static final String NAME_NVUNGLE = "nvungle";
	public static final String NAME_UNITY = "unityads";
	public static final String NAME_IRONSOURCE = "ironsrc";
	public static final String NAME_CHARTBOOST = "chartboost";
	public static final String NAME_INMOBI = "inmobi";
	public static final String NAME_ZENRATRA = "zenratra";
	public static final String NAME_APPLOVIN = "applovin";
	public static final String NAME_TOUTIAO = "toutiao";
	public static final String NAME_SMAATO = "smaato";
	/**
	 * Comma-separated platform list from the LOAD_ADS_PLATFORM metadata, read on the first check.
	 * When it is null or empty, every platform is probed by reflection.
	 */
	private static String platformConfig;
	/**
	 * Set to true before the metadata read, so the read happens at most once even if it throws. A
	 * missing value or a failed first read leaves platformConfig null, and then every list-aware
	 * platform falls back to reflection.
	 */
	private static boolean platformConfigRead;
	// SDK detection state per platform: 0 unchecked, 1 present, -1 absent or not configured
	private static int adboostSdkState = 0;
	private static int dataSdkState = 0;
	private static int admobSdkState = 0;
	private static int facebookSdkState = 0;
	private static int fbiddingSdkState = 0;
	private static int vungleSdkState = 0;
	private static int unityadsSdkState = 0;
	private static int ironsrcSdkState = 0;
	private static int chartboostSdkState = 0;
	private static int inmobiSdkState = 0;
	private static int zenratraSdkState = 0;
	private static int applovinSdkState = 0;
	private static int smaatoSdkState = 0;
	private static int toutiaoSdkState = 0;
	/**
	 * Filled from the metadata list and kept exactly as split on commas, spaces included, so
	 * "admob,vungle" yields the entries "admob" and "vungle" and only exact names match the
	 * contains checks. It is public and mutable, so outside changes also count until the next
	 * rebuild.
	 */
	public static ArrayList<String> listedPlatforms = new ArrayList<>();

	public AdPlatform() {
	}

	/**
	 * Stores the metadata value in the static field and returns it unchanged. A null or empty
	 * value means no list is configured.
	 */
	static String storePlatformConfig(String platformConfig) {
		AdPlatform.platformConfig = platformConfig;
		return platformConfig;
	}

	/**
	 * Uses Class.forName, which also initializes a found class, so that class's static
	 * initializers run here. A missing class yields false.
	 */
	private static boolean classExists(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns true only when the named platform's SDK is judged present. Unknown names give false,
	 * and so does a null name, because its hashCode throws and the exception is caught. For
	 * example, with metadata "admob,facebook", isPlatformSdkIn("vungle") caches -1 without
	 * reflection and returns false. isPlatformSdkIn("admob") instead probes the AdMob class and
	 * caches 1 or -1.
	 */
	public static boolean isPlatformSdkIn(String name) {
		try {
			// Reads the LOAD_ADS_PLATFORM app metadata once, before the list is checked.
			if (!platformConfigRead) {
				platformConfigRead = true;
				AdPlatform.storePlatformConfig(Utils.getMetaDataInApp(PluginHost.appContext, "LOAD_ADS_PLATFORM"));
			}
			// Runs on every call, not only the first, so listedPlatforms is rebuilt from the
			// stored string each time. A null or empty value leaves the list as it was.
			if (platformConfig != null && !TextUtils.isEmpty(platformConfig)) {
				String[] platforms = platformConfig.split(",");
				if (platforms != null) {
					// Clearing first keeps repeated calls from appending the same names again.
					if (!listedPlatforms.isEmpty()) {
						listedPlatforms.clear();
					}

					for (String platform : platforms) {
						listedPlatforms.add(platform);
					}
				}
			}
		} catch (Exception e) {
			// Metadata and parsing failures are only logged, so detection below still proceeds
			// with whatever platformConfig and listedPlatforms hold.
			LogUtils.logException(e);
		}

		try {
			// Switches on the name's hash and confirms each case with equals, so a different
			// string with an equal hash gets no match and ends at the final return false.
			switch (name.hashCode()) {
				// nvungle shares vungleSdkState and the "vungle" list entry with the vungle case,
				// so whichever of the two names is checked first fixes the answer for both.
				case -1964138977:
					if (name.equals("nvungle")) {
						if (vungleSdkState == 0) {
							// A platform is skipped only when a non-empty list exists and lacks
							// it; with no list, it is probed. Each list-aware case below repeats
							// this test for its own name.
							if (!listedPlatforms.contains("vungle") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: vungle(nvungle) No reflection detection is required.....");
								}

								vungleSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: vungle(nvungle) Start reflection detection.....");
								}

								if (vungleSdkState == 0) {
									vungleSdkState = classExists("com.vungle.warren.Vungle") ? 1 : -1;
								}
							}
						}

						// A cached -1 from the list check is never revisited, even if the list or
						// the available classes change later in the process.
						return vungleSdkState == 1;
					}
					break;
				case -1183962098:
					if (name.equals("inmobi")) {
						if (inmobiSdkState == 0) {
							if (!listedPlatforms.contains("inmobi") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: inmobi No reflection detection is required.....");
								}

								inmobiSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: inmobi Start reflection detection.....");
								}

								if (inmobiSdkState == 0) {
									inmobiSdkState = classExists("com.inmobi.sdk.InMobiSdk") ? 1 : -1;
								}
							}
						}

						return inmobiSdkState == 1;
					}
					break;
				case -1134307907:
					if (name.equals("toutiao")) {
						if (toutiaoSdkState == 0) {
							if (!listedPlatforms.contains("toutiao") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: toutiao No reflection detection is required.....");
								}

								toutiaoSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: toutiao Start reflection detection.....");
								}

								if (toutiaoSdkState == 0) {
									toutiaoSdkState = classExists("com.bytedance.sdk.openadsdk.TTAdSdk") ? 1 : -1;
								}
							}
						}

						return toutiaoSdkState == 1;
					}
					break;
				case -947685894:
					// adnative is answered from admobSdkState and the "admob" list entry, exactly
					// like the admob case, and both probe the same class.
					if (name.equals("adnative")) {
						if (admobSdkState == 0) {
							if (!listedPlatforms.contains("admob") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: admob(adnative)  No reflection detection is required.....");
								}

								admobSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: admob(adnative)  Start reflection detection.....");
								}

								if (admobSdkState == 0) {
									admobSdkState = classExists("com.google.android.gms.ads.AdActivity") ? 1 : -1;
								}
							}
						}

						return admobSdkState == 1;
					}
					// A hash match that fails equals returns false directly, the same result the
					// break would reach.
					return false;
				case -898964491:
					if (name.equals("smaato")) {
						if (smaatoSdkState == 0) {
							if (!listedPlatforms.contains("smaato") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: smaato No reflection detection is required.....");
								}

								smaatoSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: smaato Start reflection detection.....");
								}

								if (smaatoSdkState == 0) {
									smaatoSdkState = classExists("com.smaato.sdk.core.SmaatoSdk") ? 1 : -1;
								}
							}
						}

						return smaatoSdkState == 1;
					}
					break;
				case -805296079:
					if (name.equals("vungle")) {
						if (vungleSdkState == 0) {
							if (!listedPlatforms.contains("vungle") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: vungle(nvungle) No reflection detection is required.....");
								}

								vungleSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: vungle(nvungle) Start reflection detection.....");
								}

								if (vungleSdkState == 0) {
									vungleSdkState = classExists("com.vungle.warren.Vungle") ? 1 : -1;
								}
							}
						}

						return vungleSdkState == 1;
					}
					break;
				case -291573477:
					if (name.equals("unityads")) {
						if (unityadsSdkState == 0) {
							if (!listedPlatforms.contains("unityads") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: unityads No reflection detection is required.....");
								}

								unityadsSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: unityads Start reflection detection.....");
								}

								if (unityadsSdkState == 0) {
									unityadsSdkState = classExists("com.unity3d.ads.UnityAds") ? 1 : -1;
								}
							}
						}

						return unityadsSdkState == 1;
					}
					break;
				case -235455898:
					// fineadboost skips the list test entirely and is probed by reflection on its
					// first check, even when a non-empty list omits it.
					if (name.equals("fineadboost")) {
						if (adboostSdkState == 0) {
							if (LogUtils.isDebug()) {
								LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: fineadboost Start reflection detection.....");
							}

							if (adboostSdkState == 0) {
								adboostSdkState = classExists("com.velrevel.zombie.clash.idle.strategy.adboost.SelfAgent") ? 1 : -1;
							}
						}

						return adboostSdkState == 1;
					}
					break;
				case 92668925:
					if (name.equals("admob")) {
						if (admobSdkState == 0) {
							if (!listedPlatforms.contains("admob") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: admob(adnative)  No reflection detection is required.....");
								}

								admobSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: admob(adnative)  Start reflection detection.....");
								}

								if (admobSdkState == 0) {
									admobSdkState = classExists("com.google.android.gms.ads.AdActivity") ? 1 : -1;
								}
							}
						}

						return admobSdkState == 1;
					}
					break;
				case 458241807:
					// fine_data likewise bypasses the list and is decided only by whether its
					// DataAgent class loads.
					if (name.equals("fine_data")) {
						if (dataSdkState == 0) {
							if (LogUtils.isDebug()) {
								LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: fine_data Start reflection detection.....");
							}

							if (dataSdkState == 0) {
								dataSdkState = classExists("com.velrevel.zombie.clash.idle.strategy.data.DataAgent") ? 1 : -1;
							}
						}

						return dataSdkState == 1;
					}
					break;
				case 575547473:
					if (name.equals("zenratra")) {
						if (zenratraSdkState == 0) {
							if (!listedPlatforms.contains("zenratra") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: zenratra No reflection detection is required.....");
								}

								zenratraSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: zenratra Start reflection detection.....");
								}

								if (zenratraSdkState == 0) {
									zenratraSdkState = classExists("com.zenratra.ads.FineSdk") ? 1 : -1;
								}
							}
						}

						return zenratraSdkState == 1;
					}
					break;
				case 497130182:
					if (name.equals("facebook")) {
						if (facebookSdkState == 0) {
							if (!listedPlatforms.contains("facebook") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: facebook No reflection detection is required.....");
								}

								facebookSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: facebook Start reflection detection.....");
								}

								if (facebookSdkState == 0) {
									facebookSdkState = classExists("com.facebook.ads.Ad") ? 1 : -1;
								}
							}
						}

						return facebookSdkState == 1;
					}
					break;
				case 1179703863:
					if (name.equals("applovin")) {
						if (applovinSdkState == 0) {
							if (!listedPlatforms.contains("applovin") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: applovin No reflection detection is required.....");
								}

								applovinSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: applovin Start reflection detection.....");
								}

								if (applovinSdkState == 0) {
									applovinSdkState = classExists("com.applovin.sdk.AppLovinSdk") ? 1 : -1;
								}
							}
						}

						return applovinSdkState == 1;
					}
					break;
				case 1555539029:
					if (name.equals("fbidding")) {
						if (fbiddingSdkState == 0) {
							if (!listedPlatforms.contains("fbidding") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: fbidding No reflection detection is required.....");
								}

								fbiddingSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: fbidding Start reflection detection.....");
								}

								if (fbiddingSdkState == 0) {
									fbiddingSdkState = classExists("com.facebook.biddingkit.bidders.BidderWithNotifier") ? 1 : -1;
								}
							}
						}

						return fbiddingSdkState == 1;
					}
					break;
				case 1788315269:
					if (name.equals("chartboost")) {
						if (chartboostSdkState == 0) {
							if (!listedPlatforms.contains("chartboost") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: chartboost No reflection detection is required.....");
								}

								chartboostSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: chartboost Start reflection detection.....");
								}

								if (chartboostSdkState == 0) {
									chartboostSdkState = classExists("com.chartboost.sdk.Chartboost") ? 1 : -1;
								}
							}
						}

						return chartboostSdkState == 1;
					}
					break;
				case 2068231196:
					// Last case: a failed equals here leaves the switch and reaches the final
					// return false.
					if (name.equals("ironsrc")) {
						if (ironsrcSdkState == 0) {
							if (!listedPlatforms.contains("ironsrc") && platformConfig != null && !platformConfig.equals("")) {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no configuration required to detect the list in the file: ironsrc No reflection detection is required.....");
								}

								ironsrcSdkState = -1;
							} else {
								if (LogUtils.isDebug()) {
									LogUtils.log("AndroidManifest.xml There is no need to detect that the list is not configured in the file: ironsrc Start reflection detection.....");
								}

								if (ironsrcSdkState == 0) {
									ironsrcSdkState = classExists("com.ironsource.adapters.supersonicads.SupersonicConfig") ? 1 : -1;
								}
							}
						}

						return ironsrcSdkState == 1;
					}
			}
		} catch (Exception e) {
			// A platform whose state was still 0 when an exception occurred stays at 0, so its
			// next call repeats the detection.
			LogUtils.logException(e);
		}

		// Reached for unrecognized names, for hash matches that fail equals, and after any caught
		// exception.
		return false;
	}
}
