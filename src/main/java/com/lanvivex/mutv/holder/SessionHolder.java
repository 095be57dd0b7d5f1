/*
 * Plain public statics with no locking and no reset. Any screen may read or overwrite them, and
 * each process starts with them null or false. State kept across launches must also be written
 * elsewhere, as the partner is.
 */
package com.lanvivex.mutv.holder;

import com.android.billingclient.api.SkuDetails;
import com.lanvivex.mutv.model.PartnerModel;
import com.lanvivex.mutv.model.SubscriptionModel;

import java.util.List;

/**
 * In-memory state of the current run: the partner and plans from action 1011 and the purchase in
 * progress. The partner is also kept in preferences under "SPONSOR".
 */
public class SessionHolder {
    public static PartnerModel partner;
    public static List<PartnerModel> partnerList;
    public static List<SubscriptionModel> subcriptionList;

    public static boolean isSimSms;
    public static boolean isFree;
    public static String purchasingItem;
    public static SkuDetails purchasingSkuDetail;

    public static String contestPartnerId;
    public static boolean isContest;
    public static String offerPartnerId;
    public static boolean isOffer;
    public static String phoneNum;
}
