/*
 * Integer codes for the ad networks, in two ranges that SDKBean checks: level 1 runs from 1 to 21
 * and level 2 from 1001 to 1007. SIMULTANEOUS (999) lies in neither range, so SDKBean's
 * constructor would store it as CLOUD_AD (1). defaultAdBean is built from these codes.
 */
package net.prinevan.ad.constant;

import net.prinevan.ad.bean.SDKBean;

public class SDKList {

	// Ad network list
	public final static int ADFONIC_AD = 18;

	public final static int ADMOB_AD = 2;

	public final static int ADWO_AD = 5;

	public final static int APP_FLOOD = 15;

	public final static int BUZZCITY_AD = 20;

	// Cloud ad network
	public final static int CLOUD_AD = 1;

	public final static int DOMOB_AD = 6;

	public final static int INMOBI_AD = 13;

	public final static int MADVERTISE_AD = 12;

	// Level 1 ad network codes from 1 to 21
	public final static int MAX_SDK_CODE_LEVEL_1 = 21;
	// Level 2 ad network codes from 1001 to 1007
	public final static int MAX_SDK_CODE_LEVEL_2 = 1007;

	public final static int MEDIBAAD = 16;

	public final static int MILLENNIAL_AD = 10;

	public final static int MOBCLIX_AD = 11;

	public final static int MOBFOX_AD = 19;

	public final static int MOPUB_AD = 1001;

	public final static int NEXAGE_AD = 14;

	public final static int MIN_SDK_CODE_LEVEL_2 = 1001;
	
	public final static int SIMULTANEOUS = 999;

	public final static int SMAATO_AD = 17;
	public final static int SMARTMAD_AD = 9;

	public final static int WAPSTART_AD = 21;
	public final static int WAPS_AD = 8;
	public final static int WIYUN_AD = 7;
	public final static int WOOBOO_AD = 4;

	public final static int YOUMI_AD = 3;

	// Level 1 ad network codes begin at 1
	public final static int MIN_SDK_CODE_LEVEL_1 = 1;

	public final static int ADMARVEL_AD = 1002;

	public final static int AMOAD_AD = 1003;

	public final static int ADLANTIS_AD = 1004;
	public final static int IMOBILE_AD = 1005;
	public final static int SMARTAP_AD = 1006;

	public final static int ADSTIR_AD = 1007;

	/**
	 * Traced through SDKBean's constructor: code 1 is in the level-1 range, so it is kept, the
	 * rate stays 100 and failover stays 0. The instance is static and SDKBean has setters, so a
	 * change made through them is seen by every reader of this field.
	 */
	public final static SDKBean defaultAdBean = new SDKBean(CLOUD_AD, 100,
			false, 0);

}
