/*
 * Lazily builds and returns a shared list of eight gift type names.
 */
package stats.util;

import java.util.ArrayList;
import java.util.List;

public class GiftTypes {

    private static List<String> types;

    public static List<String> getGiftTypes() {

        // An empty list is treated like a missing one and rebuilt, so a caller that clears the
        // returned list gets it refilled on the next call.
        if (null == types || 0 == types.size()) {
            initGiftTypes();
        }

        return types;
    }

    private static void initGiftTypes() {
        types = new ArrayList<>(7);
        types.add("shop");
        types.add("new_user_gift");
        types.add("activity_gift");
        types.add("private_gift");
        types.add("vip");
        types.add("propshop");
        types.add("propup");
        types.add("shop_purchase");
    }
}
