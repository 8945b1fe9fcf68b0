/*
 * Holds a product code and host base URLs; HttpContants prefixes every endpoint path with
 * WORLD_HOST_IP.
 */
package com.bralaza.gamesdk.config;

public class BoxSDKVersion {
    public static String BRALAZA_PRODECT_CODE = "BOXPAY";
    public static String WORLD_HOST_IP = "https://api.gamehost.example";
    public static String HUIZHI_HOST_IP = "https://api.gamehost.example";

    public static String PERSON_HOST_ID = "https://api.gamehost.example";

}
