package stats.keys;

/**
 * Event names. getName() is the value stored under event_name; for example, ResUseManager puts
 * RESUSE as "resuse".
 */
public enum EventType {
    // Basic events
    LAUNCH("launch"),                   // Launch event
    USERLOGIN("userlogin"),             // User login event
    USEREXIT("userexit"),               // User exit event

    // Loading events
    LOADSUCCESS("loadsuccess"),         // Load success event
    LOADFAILED("loadfailed"),           // Load failed event

    // Achievement related events
    ACHIEVEMENTENTER("achievemententer"), // Achievement entry event
    ACHIEVEMENTRESULT("achievementresult"), // Achievement result event

    // Social interaction events
    RATE("rate"),                       // Rate event
    SHARE("share"),                     // Share event
    FOLLOW("follow"),                   // Follow event

    // Level related events
    LEVELENTER("levelenter"),           // Level entry event
    LEVELRESULT("levelresult"),         // Level result event
    LEVELPAUSE("levelpause"),           // Level pause event
    LEVELPAUSERESULT("levelpauseresult"), // Level pause result event

    // Activity related events
    ACTIVEENTER("activeenter"),         // Activity entry event
    ACTIVERESULT("activeresult"),       // Activity result event

    // Resource related events
    RESGET("resget"),                   // Resource get event
    RESUSE("resuse"),                   // Resource use event

    // Shop related events
    SHOPENTER("shopenter"),             // Shop entry event
    SHOPPURCHASE("shoppurchase"),       // Shop purchase event
    SHOPEXIT("shopexit"),               // Shop exit event

    // Advertisement related events
    INCENTIVEAD("incentivead"),         // Incentive ad event
    INTERSTITIALAD("interstitialad"),   // Interstitial ad event

    // Path tracking
    PATH("path");                       // Path event

    private final String name;

    EventType(String name) {
        this.name = name;
    }

    /**
     * Changing a string here renames the reported event, while the constant name is never sent.
     */
    public String getName() {
        return name;
    }
}
