package net.prinevan.ad.bean;

import net.prinevan.ad.constant.SDKList;

/**
 * Holds one ad network's code, impression share, simultaneous flag and failover setting; the
 * constructor normalises the code and rate.
 */
public class SDKBean {

	// Ad network, see SDKList
	private int sdkCode = 1;

	// Ratio of impression for each network
	private int sdkRate = 0;

	// true for viewing ad networks simultaneously, false for single network
	private boolean simultaneous = false;

	// 1: failover is enabled, 0: disabled
	private int failover = -1;

	public SDKBean(int sdkCode, int sdkRate, boolean simultaneous, int failover) {
		// Codes outside 1..21 and 1001..1007 fall back to 1 (CLOUD_AD), so a bad code never
		// reaches a network lookup.
		if ((sdkCode > 0 && sdkCode <= SDKList.MAX_SDK_CODE_LEVEL_1)
				|| (sdkCode >= SDKList.MIN_SDK_CODE_LEVEL_2 && sdkCode <= SDKList.MAX_SDK_CODE_LEVEL_2))
			this.sdkCode = sdkCode;
		else
			this.sdkCode = 1; // CLOUD_AD

		// A negative rate is clamped to 0; values above 100 are kept as given.
		this.sdkRate = sdkRate < 0 ? 0 : sdkRate;
		this.simultaneous = simultaneous;
		// For an unknown code, failover 0 stays at the -1 field default rather than 0.
		if ((sdkCode > 0 && sdkCode <= SDKList.MAX_SDK_CODE_LEVEL_1)
				|| (sdkCode >= SDKList.MIN_SDK_CODE_LEVEL_2 && sdkCode <= SDKList.MAX_SDK_CODE_LEVEL_2))
			this.failover = failover;
		else
			// Unknown network: any non-zero failover becomes enabled
			if (failover != 0)
				this.failover = 1;
	}

	public int getFailover() {
		return failover;
	}

	public int getSdkCode() {
		return sdkCode;
	}

	public int getSdkRate() {
		return sdkRate;
	}

	public boolean isSimultaneous() {
		return simultaneous;
	}

	public void setFailover(int failover) {
		this.failover = failover;
	}

	/**
	 * Setters skip the range checks the constructor applies.
	 */
	public void setSdkCode(int sdkCode) {
		this.sdkCode = sdkCode;
	}

	public void setSdkRate(int sdkRate) {
		this.sdkRate = sdkRate;
	}

	public void setSimultaneous(boolean simultaneous) {
		this.simultaneous = simultaneous;
	}
}
