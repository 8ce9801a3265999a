/*
 * Collects app-level identifiers for request parameters. Package, version, channel, app key and
 * fixed SDK and API version strings are set at construction, and refresh then fills appId, pid and
 * a sign derived from pid. A null context leaves every field null, because refresh is never
 * reached.
 */
package app.info;

import com.zenratra.ads.Utils;

import android.content.Context;
import android.text.TextUtils;

import app.core.device.identity.IdentityHelper;

import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.HashUtils;

/**
 * 应用信息
 */
public class AppInfo {
    /**
     * 应用 ID
     */
    public String appId;
    /**
     * 渠道 ID
     */
    public String pid;

    /**
     * 安装包版本
     */
    public String appVersion;
    /**
     * 安装包名
     */
    public String packageName;
    /**
     * 后台应用key
     */
    public String appKey;
    /**
     * SDK版本
     */
    public String sdkVersionCode;
    /**
     * 渠道标记
     */
    public String channel;
    /**
     * sign校验值
     */
    public String sign;
    public String apiVersion;

    public AppInfo(Context context) {
        if (context == null) {
            return;
        }

        this.packageName = AppUtils.getPackageName(context);
        this.appVersion = AppUtils.getVersionName(context);

        // PluginConfig.appKey takes priority over the APP_KEY manifest meta-data; a missing key is
        // stored as an empty string, so refresh can try it again.
        String appKey = TextUtils.isEmpty(PluginConfig.appKey) ? Utils.getMetaDataInApp(PluginHost.appContext, "APP_KEY") : PluginConfig.appKey;
        this.appKey = TextUtils.isEmpty(appKey) ? "" : appKey;

        this.channel = AppUtils.getChannel(context);
        this.sdkVersionCode = String.valueOf(9999);
        this.apiVersion = "v3";

        // 加密计算 sign
        refresh();

    }

    public void refresh() {

        if (TextUtils.isEmpty(this.appKey)) {
            this.appKey = Utils.getMetaDataInApp(PluginHost.appContext, "APP_KEY");
        }

        // This block runs only while appId is empty, so once PluginConfig.appId is set, pid and
        // sign stay fixed. pid falls back to the stored _pid preference, then to 0.
        if (TextUtils.isEmpty(this.appId)) {

            this.appId = PluginConfig.appId;
            this.pid = PluginConfig.pid;
            if (TextUtils.isEmpty(this.pid)) {
                if (PluginHost.preferences != null) {
                    this.pid = PluginHost.preferences.getString("_pid");
                }
                this.pid = TextUtils.isEmpty(this.pid) ? "0" : this.pid;
            }
            // For example, pid 0 hashes the base key followed by the character 0.
            this.sign = HashUtils.hash(IdentityHelper.getBaseKey() + this.pid);
        }
    }
}
