/*
 * Serializable holder for four separate lists of HotArea entries: a general list plus province,
 * city and region lists. Each list starts as an empty ArrayList, so a new instance returns an
 * empty list, not null, from every getter. The setters replace the reference outright and accept
 * whatever is passed, null included.
 */
package com.dalvenix.webservice.search.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotAreaResult implements Serializable {
    private static final long serialVersionUID = -2381437268531535504L;

    private List<HotArea> hotAreaList = new ArrayList<HotArea>();
    private List<HotArea> hotProvinceList = new ArrayList<HotArea>();
    private List<HotArea> hotCityList = new ArrayList<HotArea>();
    private List<HotArea> hotRegionList = new ArrayList<HotArea>();

    public List<HotArea> getHotAreaList() {
        return hotAreaList;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through this object.
     */
    public void setHotAreaList(List<HotArea> hotAreaList) {
        this.hotAreaList = hotAreaList;
    }

    public List<HotArea> getHotProvinceList() {
        return hotProvinceList;
    }

    public void setHotProvinceList(List<HotArea> hotProvinceList) {
        this.hotProvinceList = hotProvinceList;
    }

    public List<HotArea> getHotCityList() {
        return hotCityList;
    }

    public void setHotCityList(List<HotArea> hotCityList) {
        this.hotCityList = hotCityList;
    }

    public List<HotArea> getHotRegionList() {
        return hotRegionList;
    }

    public void setHotRegionList(List<HotArea> hotRegionList) {
        this.hotRegionList = hotRegionList;
    }
}
