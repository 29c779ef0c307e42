/*
 * String constants naming the keys that hold each ad network's identifiers, such as publisher,
 * app, site, slot and unit ids. This class only defines them and reads none of them. Several
 * networks need more than one key. A key's value does not always match its constant name, so it is
 * the value that must be used.
 */
package net.prinevan.ad.constant;

/** List of ad network keys. **/
public class SDKNetwork {

	/**
	 * Key for adlayout publisherId
	 */
	public static final String AD_LAYOUT_SDK_KEY = "AD_LAYOUT_SDK_KEY";

	/**
	 * Key for apk exchange
	 */
	public static final String APK_EXCHAGEN_KEY = "APK_EXCHANGE_KEY";

	/**
	 * Key for slot id of Adfonic (ADFONIC_AD).
	 */
	public static final String ADFONIC_PUBKUSHER_SID = "Adfonic_SlotId";

	/**
	 * AdMarvel takes three keys: separate site ids for banner and interstitial ads, plus a partner
	 * id.
	 */
	public static final String ADMARVEL_BANNER_SITE_ID = "ADMARVEL_BANNER_SITE_ID";

	public static final String ADMARVEL_INTER_SITE_ID = "ADMARVEL_INTER_SITE_ID";

	public static final String ADMARVEL_PARTNER_ID = "ADMARVEL_PARTNER_ID";

	/**
	 * Key for publisher id of Admob (ADMOB_AD).
	 */
	public static final String ADMOB_AD_PUBLISHER_ID = "ADMOB_PUBLISHER_ID";

	/**
	 * The constant name is in mixed case, but the key it holds is exactly "Adwo_PID".
	 */
	public static final String Adwo_PID = "Adwo_PID";

	/**
	 * AppFlood needs both this app key and the secret key on the next line.
	 */
	public static final String APP_FLOOD_APP_KEY = "AppFloodAppKey";
	public static final String APP_FLOOD_SECRET_KEY = "AppFloodSecretKey";

	/**
	 * Key for app key of Buzzcity (BUZZCITY_AD).
	 */
	public static final String BUZZCITY_APP_KEY = "BUZZCITY_APP_KEY";

	public static final String DOMOB_PID = "DOMOB_PID";

	public static final String GREYSTRIPE_ID = "GREYSTRIPE_ID";

	public static final String INMOBI_APP_ID = "Inmobi_App_ID";

	/**
	 * The six JA_SMARTAD_ keys all hold values starting with "SmarTap_": app id, app version, host
	 * URL, publisher id, site id and spot id.
	 */
	public static final String JA_SMARTAD_APP_ID = "SmarTap_AppId";

	public static final String JA_SMARTAD_APP_VERSION = "SmarTap_AppVersion";

	public static final String JA_SMARTAD_HOSTURL = "SmarTap_HostURL";

	public static final String JA_SMARTAD_PUBLISHER_ID = "SmarTap_PublisherId";

	public static final String JA_SMARTAD_SITE_ID = "SmarTap_SiteId";

	public static final String JA_SMARTAD_SPOT_ID = "SmarTap_SpotId";

	/**
	 * i-mobile takes three keys: a publisher id, an mid and an asid.
	 */
	public static final String JA_I_MOBILE_PUBLISHER_ID = "i-mobile_Publisher_ID";

	public static final String JA_I_MOBILE_MID = "i-mobile_mid";

	public static final String JA_I_MOBILE_ASID = "i-mobile_asid";

	public static final String JA_ADLANTIS_PUBLISHER_ID = "Adlantis_Publisher_ID";

	/**
	 * The value is lower case ("madvertise_site_token"), unlike most keys here.
	 */
	public static final String MADVERTISE_TOKEN = "madvertise_site_token";

	public static final String MEDIALETS_ID = "MEDIALETS_ID";

	public static final String MEDIBAAD_PUBKUSHER_SID = "Medibaad_SID";

	public static final String MILLENNIAL_APP_ID = "MILLENNIAL_APP_ID";

	/**
	 * This key's value is a dotted name, "com.mobclix.APPLICATION_ID", not a short upper-case id
	 * like most others.
	 */
	public static final String MOBCLIX_APP_ID = "com.mobclix.APPLICATION_ID";

	public static final String MOBFOX_PUBKUSHER_SID = "MobFox_SID";

	public static final String MOPUB_UNIT_ID = "MOPUB_UNIT_ID";

	public static final String WAPSTART_APP_KEY = "WAPSTART_APP_KEY";

	/**
	 * Nexage takes a DCN together with the mediation URL on the next constant.
	 */
	public static final String NEXAGE_DCN = "NEXAGE_DCN";

	public static final String NEXAGE_MEDIATION_URL = "NEXAGE_MEDIATION_URL";

	public static final String JA_AMOAD_ID = "amoad_ID";

	public static final String JA_ADSTIR_APP_ID = "ADSTIR_APP_ID";

	public static final String RHYTHM_ID = "RHYTHM_ID";

	// Smart Ad network
	public static final String SMART_APP_ID = "APP_ID";

	public static final String SMART_AD_POSITION = "SMART_AD_POSITION";

	/**
	 * Key for publisher id of Smaato (SMAATO_AD).
	 */
	public static final String SMAATO_PUBKUSHER_SID = "Smaato_Publisher_Id";

	/**
	 * Smaato needs this space id as well as the publisher id above.
	 */
	public static final String SMAATO_SPACE_ID = "Smaato_space_Id";

	public static final String WAPS_ID = "WAPS_ID";

	/**
	 * Key for embeded id of WiYun (WIYUN_AD).
	 */
	public static final String WIYUN_AD_ID = "WIYUN_AD_ID";

	/**
	 * Key for market id of Wooboo (WOOBOO_AD).
	 */
	public static final String Wooboo_Market_ID = "Market_ID";

	public static final String Wooboo_PID = "Wooboo_PID";

	/**
	 * Youmi takes an app id and, on the next constant, an app secret.
	 */
	public static final String YOUMI_APP_ID = "YOUMI_APP_ID";

	public static final String YOUMI_APP_SEC = "YOUMI_APP_SEC";

}
