/*
 * Serializable data carrier for one search-result offer. It holds text fields such as subject,
 * brief and location, prices as Money, an Image, a MemberCredit record for the seller, counters
 * and flags, and fields tied to recommendation. Callers fill it through setters and read it
 * through getters, and no method checks or converts values. Identity rests on offerId alone:
 * equals and hashCode both use only that field, so two Offer objects with the same offerId count
 * as equal in sets and as map keys whatever their other fields hold.
 */
package com.dalvenix.webservice.search.model;

import com.dalvenix.webservice.common.model.Image;
import com.dalvenix.webservice.common.model.Money;
import com.dalvenix.webservice.search.model.support.MemberCredit;

import java.io.Serializable;
import java.util.Map;

public class Offer implements Serializable {

    private static final long serialVersionUID = -6330254791738624616L;

    private String brief;
    private String city;
    private String company;
    private long companyId;
    private MemberCredit creditInfo;
    private String detailImgUrl;
    private String detailUrl;
    private Image image;
    /**
     * Latitude and longitude are kept as strings, so no numeric format or range is enforced here.
     */
    private String latitude;
    private String listImgUrl;
    private String longitude;
    private String memberId;
    private long offerId;
    private Money orgPrice;
    private Money price;
    private String province;
    /**
     * Held as text here, while OfferPriceType keeps a boolean field of the same name, so the two
     * cannot be copied across directly.
     */
    private String quantityBegin;
    private String subject;
    private String unit;
    private boolean useAlipay;
    private boolean mixWholesale;
    private boolean retailWholesale;
    /**
     * These two counters are protected rather than private, so subclasses and classes in this
     * package can change them directly without going through the setters.
     */
    protected int bookedCount;
    protected int evaluateCounts;
    private int aliwwStatus;
    /**
     * Stays null until set. The getter hands back the stored map itself, so a change made through
     * it alters this offer.
     */
    private Map<String, String> industryAttributes;
    
    private String recomId;
    /** 投放算法类型 */
    private String recomAlg;
    /**截至时间*/
    private long endTime;
    /**关注度*/
    private long attention;
    /**最后修改时间*/
    private long updateTime;
    
    
    /**
     * Only offerId and subject appear, for example offerId 123 and subject "Cup" give
     * offer:{offerId:123,subject:Cup}. A null subject prints as the text null.
     */
    @Override
    public String toString() {
	return String.format("offer:{offerId:%s,subject:%s}", offerId, subject);
    }
    
    
    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getListImgUrl() {
        return listImgUrl;
    }

    public void setListImgUrl(String listImgUrl) {
        this.listImgUrl = listImgUrl;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Money getPrice() {
        return price;
    }

    public void setPrice(Money price) {
        this.price = price;
    }

    public Money getOrgPrice() {
        return orgPrice;
    }

    public void setOrgPrice(Money orgPrice) {
        this.orgPrice = orgPrice;
    }

    public String getQuantityBegin() {
        return quantityBegin;
    }

    public void setQuantityBegin(String quantityBegin) {
        this.quantityBegin = quantityBegin;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public MemberCredit getCreditInfo() {
        return creditInfo;
    }

    public void setCreditInfo(MemberCredit creditInfo) {
        this.creditInfo = creditInfo;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isUseAlipay() {
        return useAlipay;
    }

    public void setUseAlipay(boolean useAlipay) {
        this.useAlipay = useAlipay;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isMixWholesale() {
        return mixWholesale;
    }

    public void setMixWholesale(boolean mixWholesale) {
        this.mixWholesale = mixWholesale;
    }

    public boolean isRetailWholesale() {
        return retailWholesale;
    }

    public void setRetailWholesale(boolean retailWholesale) {
        this.retailWholesale = retailWholesale;
    }

    public int getBookedCount() {
        return bookedCount;
    }

    public void setBookedCount(int bookedCount) {
        this.bookedCount = bookedCount;
    }

    public int getEvaluateCounts() {
        return evaluateCounts;
    }

    public void setEvaluateCounts(int evaluateCounts) {
        this.evaluateCounts = evaluateCounts;
    }

    public int getAliwwStatus() {
        return aliwwStatus;
    }

    public void setAliwwStatus(int aliwwStatus) {
        this.aliwwStatus = aliwwStatus;
    }

    public Map<String, String> getIndustryAttributes() {
        return industryAttributes;
    }

    public void setIndustryAttributes(Map<String, String> industryAttributes) {
        this.industryAttributes = industryAttributes;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getRecomId() {
	return recomId;
    }

    public void setRecomId(String recomId) {
	this.recomId = recomId;
    }

    public String getRecomAlg() {
	return recomAlg;
    }

    public void setRecomAlg(String recomAlg) {
	this.recomAlg = recomAlg;
    }

    @Override
    public int hashCode() {
	// Folds the 64-bit offerId into 32 bits by XOR of its high and low halves, as Long.hashCode
	// does, then applies one 31 * result + step. For offerId 5 the fold is 5 and the result is 31
	// * 1 + 5 = 36. This must stay in step with equals: adding a field to one method and not the
	// other would break HashSet and HashMap lookups.
	final int prime = 31;
	int result = 1;
	result = prime * result + (int) (offerId ^ (offerId >>> 32));
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	// Compares exact runtime classes rather than using instanceof, so a subclass instance never
	// equals a plain Offer even with the same offerId, and the comparison stays symmetric.
	if (getClass() != obj.getClass()) {
	    return false;
	}
	Offer other = (Offer) obj;
	// Only offerId is compared, so offers that differ in price, subject or any other field are
	// still equal.
	if (offerId != other.offerId) {
	    return false;
	}
	return true;
    }


    public long getEndTime() {
	return endTime;
    }


    public void setEndTime(long endTime) {
	this.endTime = endTime;
    }

    public long getAttention() {
	return attention;
    }

    public void setAttention(long attention) {
	this.attention = attention;
    }


    public long getUpdateTime() {
        return updateTime;
    }


    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
