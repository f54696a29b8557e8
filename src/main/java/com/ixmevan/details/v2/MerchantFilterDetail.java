/*
 * Gathers merchant search criteria on top of FilterDetail: location and category identifiers, free
 * search text, lists of filter and sort keywords, and a nested GeoFilterDetail. The class only
 * stores what callers set; it does not apply, combine or validate the criteria.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.FilterDetail;

import java.util.ArrayList;

public class MerchantFilterDetail extends FilterDetail {
    private String city, countryUID, categoryUID;
    /**
     * Both keyword lists are kept by reference and start as null, so code that reads them must
     * allow for a missing list as well as an empty one.
     */
    private ArrayList<FilterKeywords> filterKeywords;
    private ArrayList<SortKeywords> sortKeywords;
    private GeoFilterDetail geoFilter;
    private String merchantUID, searchText;
    
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountryUID() {
		return countryUID;
	}
	public void setCountryUID(String countryUID) {
		this.countryUID = countryUID;
	}
	public String getCategoryUID() {
		return categoryUID;
	}
	public void setCategoryUID(String categoryUID) {
		this.categoryUID = categoryUID;
	}
	public ArrayList<FilterKeywords> getFilterKeywords() {
		return filterKeywords;
	}
	public void setFilterKeywords(ArrayList<FilterKeywords> filterKeywords) {
		this.filterKeywords = filterKeywords;
	}
	public ArrayList<SortKeywords> getSortKeywords() {
		return sortKeywords;
	}
	public void setSortKeywords(ArrayList<SortKeywords> sortKeywords) {
		this.sortKeywords = sortKeywords;
	}
	public GeoFilterDetail getGeoFilter() {
		return geoFilter;
	}
	public void setGeoFilter(GeoFilterDetail geoFilter) {
		this.geoFilter = geoFilter;
	}
	public String getMerchantUID() {
		return merchantUID;
	}
	public void setMerchantUID(String merchantUID) {
		this.merchantUID = merchantUID;
	}
	public String getSearchText() {
		return searchText;
	}
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

}
