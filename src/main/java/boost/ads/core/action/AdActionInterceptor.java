/*
 * Lets callers ask whether the current ad config takes an ad action away from them. It joins type
 * and action with "_" and looks the result up in the config service's intercept list.
 */
package boost.ads.core.action;

import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

/**
 * Tells whether the ad config takes an ad action away from the caller: the config's
 * "ad_intercept" list names the actions as "type_action" (e.g. "interstitial_switchin").
 */
public class AdActionInterceptor {

    /**
     * True when the action is intercepted, so the caller must not run it. extra is not used.
     */
    public static boolean intercept(String type, String action, Object extra) {
        return AdConfigService.getInstance().adInterceptList.contains(type + "_" + action);
    }
}
