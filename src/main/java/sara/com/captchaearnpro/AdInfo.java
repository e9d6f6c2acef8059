/*
 * Holds the ad identifier strings passed to the ad SDKs as compile-time constants; CustomValidate
 * sets CustomInter as its interstitial's unit id before loading it.
 */
package sara.com.captchaearnpro;

public class AdInfo {

    public static final String AppIntialize = "ADMOB_APP_ID_PLACEHOLDER";
    public static final String MainInter = "";
    public static final String CustomInter="ADMOB_CUSTOM_INTERSTITIAL_UNIT_ID_PLACEHOLDER";
    public static final String MainReward = "ADMOB_MAIN_REWARD_UNIT_ID_PLACEHOLDER";
    public static final String MainBanner = "ADMOB_MAIN_BANNER_UNIT_ID_PLACEHOLDER";
    public static final String CustomBanner = "ADMOB_CUSTOM_BANNER_UNIT_ID_PLACEHOLDER";
    public static final String CustomNative = "";
    public static final String WalletBanner = "ADMOB_WALLET_BANNER_UNIT_ID_PLACEHOLDER";
    public static final String WalletInter="ADMOB_WALLET_INTERSTITIAL_UNIT_ID_PLACEHOLDER";

}
