/*
 * Holds one cached string value with its key, type and timestamps, and derives an expiry date from
 * a time unit and a count. The no-argument constructor stamps the cache time and hit time with
 * now, and every other constructor chains to it. Only the constructors taking a time basis compute
 * an expiry through init. isValid compares the expiry with the current time and treats a null
 * expiry as never expiring.
 */
package com.dalvenix.adk.cache;

import java.util.Calendar;
import java.util.Date;

/**
 * Main body of cache.
 *
 *
 */
public final class CacheEntry {
	private long id;
	// Key.
	private String mKey;
	// Content.
	private String mContent;
	private int mCacheType;
	private int mTimeBasis = CacheConfig.ALWAYS;
	private int mRepeatTimes = 1;
	private Date mCacheTime = null;
	private Date mExpireTime = null;
	private Date mLastModified = null;
	private Date mHitTime = null;
	/** this field came from HTTP header 'etag' */
	private String mEtag = null;

	public CacheEntry() {
		Calendar calendar = Calendar.getInstance();
		mCacheTime = calendar.getTime();
		mHitTime = calendar.getTime();
	}
	public CacheEntry(String key, String content, int timeBasis, int repeatTimes) {
		this(key, content, CacheTypeRegistry.COMMON, timeBasis, repeatTimes);
	}

	/**
	 * The given expiry is stored as is; no expiry is computed from a time basis here.
	 */
	public CacheEntry(String key,String content, int type, Date expireTime, Date lastModified) {
		this(key, content, type);

		mExpireTime = expireTime;
		mLastModified = lastModified;
	}

	public CacheEntry(String key,String content, int type) {
		this();
		mKey = key;
		mContent = content;
		mCacheType = type;
	}

	public CacheEntry(String key,String content, int type, int timeBasis, int repeatTimes) {
		this(key, content, type);
		// Only SECOND, MINUTES, HOUR and DAY are accepted here. Any other basis keeps ALWAYS. A repeat
		// count of 1 or less stays 1.
		if (timeBasis >= CacheConfig.SECOND && timeBasis <= CacheConfig.DAY) {
			mTimeBasis = timeBasis;
		}

		if (repeatTimes > 1) {
			mRepeatTimes = repeatTimes;
		}
		// init runs last because it reads the basis and count settled above. For example, MINUTES
		// with 5 and a cache time of 10:00 gives an expiry of 10:05.
		init();
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getKey() {
		return this.mKey;
	}
	
	public void setKey(String key) {
		this.mKey = key;
	}
	
	public String getContent() {
		return this.mContent;
	}
	
	public void setContent(String content) {
		this.mContent = content;
	}
	
	public int getCacheType() {
		return this.mCacheType;
	}
	
	public void setType(int type) {
		this.mCacheType = type;
	}
	
	public Date getCacheTime() {
		return this.mCacheTime;
	}
	
	public void setCacheTime(Date cacheTime) {
		this.mCacheTime = cacheTime;
	}
	
	public Date getExpireTime() {
		return this.mExpireTime;
	}
	
	public void setExpireTime(Date expireTime) {
		this.mExpireTime = expireTime;
	}

    public Date getLastModified() {
        return mLastModified;
    }

    public void setLastModified(Date lastModified) {
        this.mLastModified = lastModified;
    }

	public Date getHitTime() {
		return this.mHitTime;
	}
	
	public void setHitTime(Date hitTime) {
		this.mHitTime = hitTime;
	}
	
	public boolean isValid() {
		boolean ret = true;
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		// An entry with no expiry stays valid forever. Otherwise it becomes invalid once now is
		// strictly after the expiry, not when the two are equal.
		if (mExpireTime != null && now.after(mExpireTime)) {
			ret = false;
		}
		return ret;
	}

	public String getEtag() {
		return mEtag;
	}

	public void setEtag(String etag) {
		mEtag = etag;
	}

	private void init() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mCacheTime);

		// An expiry already set is kept. Otherwise an unknown basis falls to default and, like
		// ALWAYS, leaves no expiry.
		if (null == mExpireTime) {
			switch (this.mTimeBasis) {
			case CacheConfig.SECOND:
				caculateExpiresTime(calendar, Calendar.SECOND);
				break;
			case CacheConfig.MINUTES:
				caculateExpiresTime(calendar, Calendar.MINUTE);
				break;
			case CacheConfig.HOUR:
				caculateExpiresTime(calendar, Calendar.HOUR_OF_DAY);
				break;
			case CacheConfig.DAY:
				caculateExpiresTime(calendar, Calendar.DATE);
				break;
			case CacheConfig.ALWAYS:
				neverExpired();
				break;
			default:
				neverExpired();
				break;
			}
		}
	}

	private void neverExpired() {
		mExpireTime = null;
	}

	/**
	 * Adds the repeat count, in the given Calendar unit, to the cache time already set on
	 * calendar; for example, DAY with 2 from noon yields noon two days later.
	 */
	private void caculateExpiresTime(Calendar calendar,int timeBase) {
		calendar.add(timeBase, mRepeatTimes);
		mExpireTime = calendar.getTime();
	}
}
