/*
 * Data holder for one favorited offer, adding title, current and original price, unit, valid day
 * and hour, company, image, send address, categories, ids and booked count to the base favorite
 * fields. Each accessor reads or writes its field directly with no validation. It is serializable
 * through its base class, so any non-null Money, FavoriteCompany or Category held here must itself
 * be serializable for serialization to succeed.
 */
package com.dalvenix.webservice.favorite.model;

import com.dalvenix.webservice.common.model.Category;
import com.dalvenix.webservice.common.model.Money;

import java.util.List;

public class FavoriteOffer extends FavoriteBaseItem {
	private static final long serialVersionUID = 4759499951048661424L;
	private String title;
	private Money price;
	private String unit;
	private String validDay;
	private String validHour;
	private FavoriteCompany company;
	private String firstImage;
    private String sendAddress;
    private List<Category> categories;
    /**
     * Primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long offerid;
    /**
     * Starts true, so an offer counts as valid unless setValid(false) is called.
     */
    private boolean isValid = true;
    /**
     * Boxed Long, unlike offerid, so it stays null when unset, and unboxing it without a check
     * throws.
     */
    private Long companyId;
    
    /**
     * Protected, unlike the other fields, so subclasses can read and write it without the
     * accessors.
     */
    protected int bookedCount;
    private Money orgPrice;
    
	public String getSendAddress() {
		return sendAddress;
	}
	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}
	public List<Category> getCategories() {
		return categories;
	}
	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}
	public long getOfferid() {
		return offerid;
	}
	public void setOfferid(long offerid) {
		this.offerid = offerid;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public Money getPrice() {
		return price;
	}
	public void setPrice(Money price) {
		this.price = price;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	public String getValidDay() {
		return validDay;
	}
	public void setValidDay(String validDay) {
		this.validDay = validDay;
	}
	public String getValidHour() {
		return validHour;
	}
	public void setValidHour(String validHour) {
		this.validHour = validHour;
	}
	public FavoriteCompany getCompany() {
		return company;
	}
	public void setCompany(FavoriteCompany company) {
		this.company = company;
	}
	public String getFirstImage() {
		return firstImage;
	}
	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}
	public int getBookedCount() {
		return bookedCount;
	}
	public void setBookedCount(int bookedCount) {
		this.bookedCount = bookedCount;
	}
	public Long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	public Money getOrgPrice() {
		return orgPrice;
	}
	public void setOrgPrice(Money orgPrice) {
		this.orgPrice = orgPrice;
	}
	
}
