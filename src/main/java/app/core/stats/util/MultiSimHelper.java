/*
 * Reads per-slot SIM and network facts by turning a slot index into a TelephonyManager bound to
 * that slot's subscription. Every public getter goes through forSlot, so all of them share its
 * null cases and simply read one field off the bound manager.
 */
package app.core.stats.util;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * SIM and network facts of one SIM slot (0 or 1) of a multi-SIM device. Each returns null when
 * the slot holds no active SIM or the system is older than Android 7; without READ_PHONE_STATE
 * it throws a SecurityException.
 */
public class MultiSimHelper {

    /**
     * Maps a slot to its active subscription, then to a manager scoped to that subscription's id.
     * It returns null when either system service is missing or the slot has no active
     * subscription.
     */
    private static TelephonyManager forSlot(Context context, int slot) {
        // createForSubscriptionId exists only from API 24, so older systems get null here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        SubscriptionManager subscriptions = context.getSystemService(SubscriptionManager.class);
        SubscriptionInfo info = subscriptions == null ? null
                : subscriptions.getActiveSubscriptionInfoForSimSlotIndex(slot);
        TelephonyManager manager = context.getSystemService(TelephonyManager.class);
        // Both null checks come before the call, so the getters only need to test the returned
        // manager.
        return info == null || manager == null ? null : manager.createForSubscriptionId(info.getSubscriptionId());
    }

    /** The SIM's operator code (MCC+MNC). */
    public static String getOperatorCode(Context context, int slot) {
        TelephonyManager manager = forSlot(context, slot);
        return manager == null ? null : manager.getSimOperator();
    }

    /** The operator code (MCC+MNC) of the network the slot is registered on. */
    public static String getNetworkOperatorCode(Context context, int slot) {
        TelephonyManager manager = forSlot(context, slot);
        return manager == null ? null : manager.getNetworkOperator();
    }

    /** The SIM's country (ISO code). */
    public static String getCountryIso(Context context, int slot) {
        TelephonyManager manager = forSlot(context, slot);
        return manager == null ? null : manager.getSimCountryIso();
    }

    /** The country (ISO code) of the network the slot is registered on. */
    public static String getCountryCode(Context context, int slot) {
        TelephonyManager manager = forSlot(context, slot);
        return manager == null ? null : manager.getNetworkCountryIso();
    }

    /** The SIM's operator name. */
    public static String getOperatorName(Context context, int slot) {
        TelephonyManager manager = forSlot(context, slot);
        return manager == null ? null : manager.getSimOperatorName();
    }

    /** The name of the network operator the slot is registered on. */
    public static String getNetworkOperatorName(Context context, int slot) {
        TelephonyManager manager = forSlot(context, slot);
        return manager == null ? null : manager.getNetworkOperatorName();
    }
}
