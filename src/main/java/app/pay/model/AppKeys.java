/*
 * Static string fields shared by the whole process. All start as null, so any reader that runs
 * before they are assigned gets null. Nothing here checks or resets them, and a later assignment
 * replaces the value for every caller at once.
 */
package app.pay.model;

/**
 * The game's and the player's keys. The host game sets them before it calls the SDK; the SDK
 * updates the role and the last order.
 */
public class AppKeys {
    public static String appId;
    public static String appKey;
    public static String key;
    public static String url;
    public static String uid;
    public static String gameId;
    public static String siteId;
    public static String mallId;
    public static String defaultMallId;
    public static String serverId;
    public static String defaultServerId;
    public static String channel;
    public static String channelId;
    public static String deviceId;
    public static String language;
    public static String sdkVersion;
    public static String userId;
    public static String userToken;
    public static String roleId;
    public static String roleName;
    public static String roleLevel;
    public static String item;
    public static String amount;
    public static String time;
}
