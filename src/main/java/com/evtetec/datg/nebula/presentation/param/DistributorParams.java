/*
 * Holds the values for a distributors request. getUrlMapping turns brand, device, affiliate and
 * tier into the placeholder map the url is filled from. Tier has a setter but no getter, and isp
 * is kept out of the map.
 */
package com.evtetec.datg.nebula.presentation.param;

import android.support.v4.util.ArrayMap;

import com.evtetec.datg.nebula.config.model.BaseParams;

/**
 * Distributors request parameters, mapped into the url's placeholders; a missing value maps to
 * "-1". The isp is appended to the url by Presentation.
 */
public class DistributorParams extends BaseParams {

    private String brandId;
    private String deviceId;
    private String affiliate;
    private String tier;
    private String isp;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAffiliate() {
        return affiliate;
    }

    public void setAffiliate(String affiliate) {
        this.affiliate = affiliate;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    @Override
    public boolean hasValidParams() {
        // Always valid, since getUrlMapping puts "-1" in place of every missing value.
        return true;
    }

    @Override
    public ArrayMap<String, String> getUrlMapping() {
        // Sized for the four placeholders. For example, brandId "abc" with every other field null
        // maps %BRAND% to abc and %DEVICE%, %AFFILIATE% and %TIER% to -1.
        ArrayMap<String, String> urlMapping = new ArrayMap<>(4);
        urlMapping.put("%BRAND%", brandId != null ? brandId : "-1");
        urlMapping.put("%DEVICE%", deviceId != null ? deviceId : "-1");
        urlMapping.put("%AFFILIATE%", affiliate != null ? affiliate : "-1");
        urlMapping.put("%TIER%", tier != null ? tier : "-1");
        return urlMapping;
    }
}
