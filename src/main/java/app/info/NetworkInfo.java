/*
 * Collects SIM and network details for request parameters. The constructor reads operator name,
 * country ISO and operator code once, each from TelephonyManager first, with MultiSimHelper
 * lookups as fallback. refresh then fills network type and IP addresses, and can be called again
 * later to update them. The public fields start as empty strings and every assignment shown keeps
 * them non-null, so a null context or a missing permission leaves them empty rather than null.
 */
package app.info;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.stats.util.MultiSimHelper;

import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.LogUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络信息
 */
public class NetworkInfo {
    public String simOperatorName = "";
    public String simCountryCode = "";
    public String simOperatorCode = "";
    public String localIp = "";
    public String wifiIp = "";
    public String clientIp = "";
    public String networkType = "";

    private String customIp;
    private boolean initialized = false;

    public NetworkInfo(Context context) {
        if (context == null) {
            return;
        }

        this.simOperatorName = getSimOperatorName(context);
        this.simCountryCode = getSimCountryCode(context);
        this.simOperatorCode = getSimOperatorCode(context);

        // Turns any null a lookup returned into an empty string, since TextUtils.isEmpty treats
        // null as empty.
        this.simOperatorName = TextUtils.isEmpty(simOperatorName) ? "" : simOperatorName;
        this.simCountryCode = TextUtils.isEmpty(simCountryCode) ? "" : simCountryCode;
        this.simOperatorCode = TextUtils.isEmpty(simOperatorCode) ? "" : simOperatorCode;

        refresh();
    }

    private String getSimOperatorCode(Context context) {
        String operator = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {

            // Lookup order is the default SIM operator, then MultiSimHelper's operator code at
            // index 0 and 1, then its network operator code at 0 and 1; the first non-empty value
            // wins.
            if (!TextUtils.isEmpty(manager.getSimOperator())) {
                operator = manager.getSimOperator();
            } else {

                try {
                    operator = MultiSimHelper.getOperatorCode(context, 0);
                    if (TextUtils.isEmpty(operator)) {
                        operator = MultiSimHelper.getOperatorCode(context, 1);
                    }

                    if (TextUtils.isEmpty(operator)) {
                        operator = MultiSimHelper.getNetworkOperatorCode(context, 0);
                        if (TextUtils.isEmpty(operator)) {
                            operator = MultiSimHelper.getNetworkOperatorCode(context, 1);
                        }
                    }
                } catch (Exception e) {
                    // An exception from MultiSimHelper is only logged; the method returns whatever
                    // was assigned before it, possibly empty.
                    LogUtils.log("Statistics get_mcode fail");
                }
            }
        } else {
            LogUtils.log("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }

        return operator;
    }

    private String getSimCountryCode(Context context) {

        // Unlike operator name and code, the country ISO is read only with READ_PHONE_STATE;
        // without it the field stays empty.
        if (!AppUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }

        String countryCode = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {

            if (!TextUtils.isEmpty(manager.getSimCountryIso())) {
                countryCode = manager.getSimCountryIso();
            } else {

                try {
                    // Same order as for the operator code: ISO at index 0 and 1, then
                    // MultiSimHelper.getCountryCode at 0 and 1.
                    countryCode = MultiSimHelper.getCountryIso(context, 0);
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = MultiSimHelper.getCountryIso(context, 1);
                    }

                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = MultiSimHelper.getCountryCode(context, 0);
                        if (TextUtils.isEmpty(countryCode)) {
                            countryCode = MultiSimHelper.getCountryCode(context, 1);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log("Statistics get_pcode fail");
                }
            }
        } else {
            LogUtils.log("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }
        return countryCode;
    }

    public void refresh() {

        // Without READ_PHONE_STATE nothing is refreshed, so network type and all IP fields keep
        // their previous values, which are empty after construction.
        if (!AppUtils.hasPermission(PluginHost.appContext, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }

        // The numeric network type from DeviceUtils is stored as its decimal string.
        this.networkType = String.valueOf(DeviceUtils.getNetworkType(PluginHost.appContext));
        this.wifiIp = getWifiIp();
        this.localIp = getLocalIp();
        // clientIp precedence is customIp, then PluginConfig.clientIp, then the first local IPv4
        // address found.
        if (TextUtils.isEmpty(customIp)) {
            this.clientIp = (TextUtils.isEmpty(PluginConfig.clientIp) ? getLocalIp() : PluginConfig.clientIp);
        } else {
            this.clientIp = customIp;
        }
    }

    private String getSimOperatorName(Context context) {
        String operator = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {

            // Falls back the same way as getSimOperatorCode, using operator names and then network
            // operator names at index 0 and 1.
            if (!TextUtils.isEmpty(manager.getSimOperatorName())) {
                operator = manager.getSimOperatorName();
            } else {

                try {
                    operator = MultiSimHelper.getOperatorName(context, 0);
                    if (TextUtils.isEmpty(operator)) {
                        operator = MultiSimHelper.getOperatorName(context, 1);
                    }

                    if (TextUtils.isEmpty(operator)) {
                        operator = MultiSimHelper.getNetworkOperatorName(context, 0);
                        if (TextUtils.isEmpty(operator)) {
                            operator = MultiSimHelper.getNetworkOperatorName(context, 1);
                        }
                    }

                } catch (Exception e) {
                    LogUtils.log("Statistics get_operator fail");
                }
            }
        } else {
            LogUtils.log("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }
        return operator;
    }

    public String getLocalIp() {
        try {
            // 获取cell情况下本地ip
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces and addresses are scanned in enumeration order and the first non-loopback
            // IPv4 address is returned, so when several are up the result depends on that order.
            while (interfaces.hasMoreElements()) {
                NetworkInterface inter = interfaces.nextElement();
                Enumeration<InetAddress> iPAddress = inter.getInetAddresses();
                while (iPAddress.hasMoreElements()) {
                    InetAddress inetAddress = iPAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String cellIp = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(cellIp)) {
                            return cellIp;
                        }
                    }
                }
            }
            // The Wi-Fi address is tried only when no such address exists; a SocketException
            // instead yields an empty string.
            return getWifiIp();
        } catch (SocketException e) {
            LogUtils.log("Statistics RequestParams getCellIp error");
        }
        return "";
    }

    private String getWifiIp() {
        try {
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) PluginHost.appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // getIpAddress packs the first octet into the lowest byte, and 0 is treated as no
            // address. For example, 0x0100A8C0 gives 192.168.0.1. The mask on the last octet
            // strips the sign extension from >> when that byte is 128 or more.
            if (ipAddress != 0) {
                return (ipAddress & 0xFF) + "." +
                        ((ipAddress >> 8) & 0xFF) + "." +
                        ((ipAddress >> 16) & 0xFF) + "." +
                        (ipAddress >> 24 & 0xFF);
            }
        } catch (Exception e) {
            // Any exception, such as a missing Wi-Fi service, is logged and gives an empty string.
            LogUtils.log("Statistics RequestParams getWifiIp error");
        }
        return "";
    }
}
