/*
 * Holds an expiry rule: a time unit from SECOND to DAY, or ALWAYS for no expiry, plus how many of
 * that unit an entry lives. It defaults to ALWAYS with a count of 1.
 */
package com.dalvenix.adk.cache;

/**
 * Cache strategy description info.
 * @see Cache
 *
 *
 */
public final class CacheConfig {
	public static final int SECOND = 0x0;
	public static final int MINUTES = 0x1;
	public static final int HOUR = 0x2;
	public static final int DAY = 0x3;
	/**
	 * ALWAYS is negative, so it falls outside the SECOND to DAY range that CacheEntry accepts as a
	 * basis.
	 */
	public static final int ALWAYS = -0x1;
	private int mTimeBasis = ALWAYS;
	private int mRepeatTimes = 1;

	public CacheConfig(int timeBasis, int repeatTimes) {
		mTimeBasis = timeBasis;
		mRepeatTimes = repeatTimes;
	}

	public int getTimeBasis() {
		return mTimeBasis;
	}

	public void setTimeBasis(int mTimeBasis) {
		this.mTimeBasis = mTimeBasis;
	}

	public int getRepeatTimes() {
		return mRepeatTimes;
	}

	public void setRepeatTimes(int mRepeatTimes) {
		this.mRepeatTimes = mRepeatTimes;
	}
}
