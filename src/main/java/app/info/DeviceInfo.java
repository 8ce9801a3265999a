/*
 * Gathers device descriptors at construction, most from DeviceUtils, TimeUtils and system
 * properties, plus a terminalId that is stored in preferences and reused. refresh updates only
 * country, time zone and OS version. The other fields keep their construction values, or stay null
 * when the context was null.
 */
package app.info;

import android.content.Context;
import android.text.TextUtils;

import app.core.device.identity.IdentityHelper;

import com.zenratra.ads.Utils;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.HashUtils;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.TimeUtils;

/**
 * 设备信息
 */
public class DeviceInfo {

    public String deviceModel;
    public String countryCode;
    public String manufacturer;
    public String osVersion;
    public String userAgent;
    public String timeZone;
    public String advertisingId;
    public String terminalId;
    public String resolution;

    public DeviceInfo(Context context) {

        if (context == null) {
            return;
        }
        // PluginConfig.countryCode overrides the device country, and the result is lowercased
        // either way; US becomes us.
        String countryCode = TextUtils.isEmpty(PluginConfig.countryCode) ? DeviceUtils.getCountry() : PluginConfig.countryCode;
        this.countryCode = countryCode.toLowerCase();
        this.timeZone = TimeUtils.getTimeZone();
        this.manufacturer = DeviceUtils.getManufacturer();
        this.osVersion = DeviceUtils.getOsVersion();
        this.deviceModel = DeviceUtils.getBrand() + " " + DeviceUtils.getModel();

        try {
            // The terminalId is generated once, by hashing the base key plus the current time in
            // milliseconds, and is then reused from gdpr_terminalId. Any exception, such as absent
            // preferences, is logged and leaves terminalId null.
            String terminalId = PluginHost.preferences.getString("gdpr_terminalId");
            if (TextUtils.isEmpty(terminalId)) {
                terminalId = HashUtils.hash(IdentityHelper.getBaseKey() + System.currentTimeMillis());
                PluginHost.preferences.putString("gdpr_terminalId", terminalId);
            }
            this.terminalId = terminalId;
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        String ua = System.getProperty("http.agent");
        this.userAgent = TextUtils.isEmpty(ua) ? "" : ua;

        this.resolution = DeviceUtils.getResolution(context);

        String adId = Utils.getPlayAdId(context);
        this.advertisingId = TextUtils.isEmpty(adId) ? "" : adId;
    }

    public void refresh() {
        String countryCode = TextUtils.isEmpty(PluginConfig.countryCode) ? DeviceUtils.getCountry() : PluginConfig.countryCode;
        this.countryCode = countryCode.toLowerCase();
        this.timeZone = TimeUtils.getTimeZone();
        this.osVersion = DeviceUtils.getOsVersion();
    }
}
