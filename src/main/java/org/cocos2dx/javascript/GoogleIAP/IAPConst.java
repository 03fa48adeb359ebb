package org.cocos2dx.javascript.GoogleIAP;

public class IAPConst {

    /*
     * Consumable - can be used to represent in-game coins, consumable weapons, etc
     * Non-Consumable
     * Subscription - represents a subscription of a 'thing' over a fixed time period
     */
    public static final int CONSUMABLE = 0;
    /**
     * These type codes are the values stored in itemTypes.
     */
    public static final int NON_CONSUMABLE = 1;
    public static final int SUBSCRIPTION = 2;
    /*
     *  Your encoded key goes here - for GOOGLE IAP ONLY
     */
    public static String apiKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    /*
     * Name of your inventory items
     */
    public static String[] items = new String[]{"package_50", "package_100", "package_250","package_500", "package_1100", "20 coins", "50 coins", "100 coins","250 coins", "500 coins", "1100 coins", "Starter Package", "One Time Only", "Special Gift", "Gifts Package", "90% OFF"};

    /*
     * in-game ids for inventory items - in the Google Play version, this is the GOOGLE item id
     */
    public static String[] itemIDs = new String[]{
        "package_50", "package_100", "package_250", "package_500", "package_1100",
        "20coins", "50coins", "100coins", "250coins", "500coins", "1100coins",
        "package_starter", "package_one_time", "package_special_gift", "package_gift", "package_90_off"
    };

    /*
     * types of the inventory items, in the same order as items
     */
    public static int[] itemTypes = new int[]{
            CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE,
            CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE,
            CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE
    };
}
