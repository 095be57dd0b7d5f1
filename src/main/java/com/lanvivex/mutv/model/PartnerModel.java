/*
 * Holds one partner's offer settings, all supplied through the single constructor, and turns them
 * into display values. Integer flags become booleans through getters, and several string getters
 * replace null with an empty string. getSubPrice and getDiscountPrice build a price string once,
 * from the currency symbol or the free text, and keep it in subPriceFull or disPriceFull for later
 * calls. Partner classification reads profileType together with a partnerName of testing.
 */
package com.lanvivex.mutv.model;

import android.content.Context;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.utils.LogHelper;

import java.util.Currency;

public class PartnerModel {

    /**
     * The 60 never survives, because the only constructor always assigns ctaDelay from its
     * argument.
     */
    int ctaDelay = 60;

    int id;
    String name;
    String country;
    String countryCode;
    String profileType;
    int partnerId;
    String partnerName;
    int preferredPartnerId;
    String shortCode;
    int trialOption;
    int trialPeriod;
    int subRenewalPeriod;
    String subPrice;
    /**
     * Cached display text for the subscription price, filled either by setSubPrice or lazily by
     * getSubPrice.
     */
    String subPriceFull;
    int seasonPassOption;
    String disPrice;
    /**
     * Same cache role for the discount price, filled either by setDisPrice or by
     * getDiscountPrice(Context).
     */
    String disPriceFull;
    String currency;
    int status;
    String date;
    String logoUrl;
    String logoUrlv2;
    String subItemId;
    String disItemId;
    String trialItemId;
    String shortMessage;
    int contest;
    int offer;
    int vcOption;

    String magicWord;
    int android_sub_type;

    String senderMagicWord;

    public String subLogoURL = "";


    String nonPartnerItemId;
    String partnerItemId;

    String sponsorUrl;

    String sponsorImgUrl;

    /**
     * Arguments are assigned to fields by name, not by position. vcOption sits between
     * seasonPassOption and disPrice, and subLogoUrl sits between logoUrl and logoUrlv2, so callers
     * must follow this exact order. The full price fields are left null here, so the first price
     * request builds them.
     */
    public PartnerModel(int id, String name, String country, String countryCode, String profileType, int partnerId,
            String partnerName, int preferredPartnerId, String shortCode, int trialOption, int trialPeriod,
            int subRenewalPeriod,
            String subPrice, int seasonPassOption, int vcOption, String disPrice, String currency, int status,
            int contest, int offer, String date, String shortMessage,
            String logoUrl, String subLogoUrl, String logoUrlv2, String subItemId, String disItemId,
            String trialItemId, String magicWord, int subType, int ctaDelay) {
        super();

        this.subLogoURL = subLogoUrl;

        this.id = id;
        this.name = name;
        this.country = country;
        this.countryCode = countryCode;
        this.profileType = profileType;
        this.partnerId = partnerId;
        this.partnerName = partnerName;
        this.preferredPartnerId = preferredPartnerId;
        this.shortCode = shortCode;
        this.trialOption = trialOption;
        this.trialPeriod = trialPeriod;
        this.subRenewalPeriod = subRenewalPeriod;
        this.subPrice = subPrice;
        this.seasonPassOption = seasonPassOption;
        this.disPrice = disPrice;
        this.currency = currency;
        this.status = status;
        this.date = date;
        this.logoUrl = logoUrl;
        this.logoUrlv2 = logoUrlv2;
        this.subItemId = subItemId;
        this.disItemId = disItemId;
        this.trialItemId = trialItemId;

        LogHelper.debug("discount price (" + id + ")= " + disPrice);

        this.shortMessage = shortMessage;
        this.contest = contest;
        this.offer = offer;

        this.magicWord = magicWord;
        this.vcOption = vcOption;

        this.ctaDelay = ctaDelay;

        this.android_sub_type = subType;
    }

    /**
     * Null-safe, unlike getName, which returns partnerName unchanged and may give null.
     */
    public String getPartnerName() {
        if (partnerName != null) return partnerName;
        return "";
    }

    /**
     * Only the exact value 1 counts as true; 2 or -1 give false.
     */
    public boolean getContest() {
        return (contest == 1) ? true : false;
    }

    public boolean getOffer() {
        return (offer == 1) ? true : false;
    }

    /**
     * Stores the finished display string, not the raw price. A non-empty value set here is
     * returned by getSubPrice without rebuilding.
     */
    public void setSubPrice(String subPriceFull) {
        this.subPriceFull = subPriceFull;
    }

    public String getShortCode() {
        return this.shortCode;
    }

    public String getShortMessage() {
        return this.shortMessage;
    }

    public void setDisPrice(String disPriceFull) {
        this.disPriceFull = disPriceFull;
    }

    public int getId() {
        return this.id;
    }

    public int getPreferredId() {
        return this.preferredPartnerId;
    }

    public String getLogoUrlv2() {
        if (this.logoUrlv2 == null) return "";

        LogHelper.debug("logov2 = " + this.logoUrlv2);
        return this.logoUrlv2;
    }

    public String getLogoUrl() {
        if (this.logoUrl == null) return "";

        LogHelper.debug("logo = " + this.logoUrl);
        return this.logoUrl;
    }

    public String getSubItemId() {
        if (this.subItemId == null) return "";
        return this.subItemId;
    }

    public String getDisItemId() {
        if (this.disItemId == null) return "";
        return this.disItemId;
    }

    public String getTrialItemId() {
        if (this.trialItemId == null) return "";
        return this.trialItemId;
    }

    /**
     * True only when profileType is exactly partnered and partnerName is not testing. isPartner
     * and isOpenPartner are not exact opposites: an unrecognised profileType such as x gives false
     * from both. A partnered profile whose partnerName is testing counts as open.
     */
    private boolean getProfile() {
        if (this.profileType != null && this.profileType.length() > 0
                && this.profileType.equals("partnered") && !"testing".equals(partnerName)) {
            return true;
        }
        // if this profile is null it is assumed to be open
        return false;
    }

    public boolean isPartner() {
        return getProfile();
    }

    public String getName() {
        return this.partnerName;
    }

    /**
     * True only for id 1.
     */
    public boolean isPartnerMu() {
        return (this.id == 1) ? true : false;
    }

    public boolean isOpenPartner() {
        return profileType == null || profileType.equals("open") || "testing".equals(partnerName);
    }

    public String getDiscountPrice() {
        return this.disPrice;
    }

    /**
     * Text that cannot be parsed is treated as not free. "0" or "-0.5" give true and "4.99" gives
     * false. "abc" throws inside the try and gives false, as do null and empty strings.
     */
    public boolean isDiscountPriceFree() {
        if (this.disPrice != null && this.disPrice.length() > 0) {
            try {
                float price = Float.parseFloat(this.disPrice);
                if (price <= 0) return true;

            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Same rule as isDiscountPriceFree, applied to subPrice.
     */
    public boolean isSubPriceFree() {
        if (this.subPrice != null && this.subPrice.length() > 0) {
            try {
                float price = Float.parseFloat(this.subPrice);
                if (price <= 0) return true;

            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Once built, the cached text is reused on later calls, so a different Context or a changed
     * subPrice no longer affects the result. An empty cache counts as missing and is rebuilt.
     */
    public String getSubPrice(Context mContext) {
        if (this.subPriceFull == null || this.subPriceFull.length() <= 0) {
            this.subPriceFull = getSubPriceWithSymbol(mContext);
        }
        return this.subPriceFull;
    }

    public String getSubPriceWithSymbol(Context mContext) {
        if (this.isSubPriceFree()) {
            return mContext.getString(R.string.free);
        }
        // Prefixes the symbol to the raw string; for example, currency USD with subPrice 4.99
        // gives $4.99 in a US locale.
        return this.getCurrencySymbol() + this.subPrice;
    }

    public String getDiscountPrice(Context mContext) {
        if (this.disPriceFull == null || this.disPriceFull.length() <= 0) {
            this.disPriceFull = getDisPriceWithSymbol(mContext);
        }
        return this.disPriceFull;
    }

    public String getDisPriceWithSymbol(Context mContext) {
        if (this.isDiscountPriceFree()) {
            return mContext.getString(R.string.free);
        }
        return this.getCurrencySymbol() + this.disPrice;
    }

    public String getCurrencySymbol() {
        // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO
        // 4217 code, and NullPointerException when currency is null. The symbol comes from the
        // default locale.
        return Currency.getInstance(this.currency).getSymbol();
    }

    public String getSenderMagicWord() {
        return this.senderMagicWord;
    }

    public boolean getIsTrial() {
        // Any non-zero trialOption means a trial, unlike contest and offer, which need exactly 1.
        return this.trialOption != 0;
    }

    public int getTrialPeriod() {
        return this.trialPeriod;
    }

    public boolean getIsMonthly() {
        // Every period other than 1, including 0, reports monthly; getRenewalType and
        // getRenewalTypeDialog use the same split.
        return this.subRenewalPeriod != 1;
    }

    public String getRenewalType(Context mContext) {
        if (this.subRenewalPeriod == 1) {
            return mContext.getString(R.string.subscribe_renewal_type_week);
        } else {
            return mContext.getString(R.string.subscribe_renewal_type_month);
        }
    }

    public String getRenewalTypeDialog(Context mContext) {
        if (this.subRenewalPeriod == 1) {
            return mContext.getString(R.string.week);
        } else {
            return mContext.getString(R.string.month);
        }
    }

    public boolean getSeasonPassOption() {
        return this.seasonPassOption == 1;
    }

    public boolean isVcOn() {
        return vcOption == 1;
    }

    public String getMagicWord() {
        return this.magicWord;
    }

    public int getSubType() {
        return android_sub_type;
    }

    public String getSponsorImgUrl() {
        return sponsorImgUrl;
    }

    public void setSponsorImgUrl(String sponsorImgUrl) {
        this.sponsorImgUrl = sponsorImgUrl;
    }

    public String getSponsorUrl() {
        return sponsorUrl;
    }

    public int getCtaDelay() {
        return ctaDelay;
    }

    public void setSponsorUrl(String sponsorUrl) {
        this.sponsorUrl = sponsorUrl;
    }
}
