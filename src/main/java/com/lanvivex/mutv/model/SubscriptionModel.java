/*
 * Describes one subscription plan, typed by the constants below, and builds its display text.
 * price and priceMicro are public and are filled by callers after construction. priceMicro holds
 * millionths of a currency unit, and getDiscountText compares an annual plan with twelve months of
 * a monthly one.
 */
package com.lanvivex.mutv.model;

import com.lanvivex.mutv.utils.LogHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

public class SubscriptionModel {


    public static final int WEEKLY = 1;
    public static final int MONTHLY = 2;
    public static final int ANNUAL = 3;
    public static final int SEASON = 4;
    public static final int SIXMONTH = 5;


    public String id;
    public String sub_pack;
    public int sub_type;
    public String sub_text;
    public String currency;
    public boolean packageChanged = false;
    public String price = null;
    public double priceMicro = 0;


    public SubscriptionModel(String id,
                             String sub_pack,
                             int sub_type,
                             String sub_text,
                             boolean packageChange) {
        super();

        this.id = id;
        this.sub_pack = sub_pack;
        this.sub_type = sub_type;
        this.sub_text = sub_text;
        packageChanged = packageChange;
    }

    public String getPricingText(){
        if(price != null && price.length() > 0)
            return price;

        return "";
    }

    /**
     * Only an ANNUAL plan with a monthly plan to compare yields text. Monthly 6 and annual 60 give
     * a saving of 72 - 60 = 12, so with USD in a US locale it returns That's $5.00 a month and
     * $12.00 annual savings on two lines. A saving of zero or less returns empty.
     */
    public String getDiscountText(SubscriptionModel monthlySub){

        if(sub_type == ANNUAL && monthlySub != null) {
            double monthAppSub = monthlySub.getPriceMicro() * 12;
            double appAnnualSub = getPriceMicro();

            double annualSaving = monthAppSub - appAnnualSub;
            if(annualSaving <= 0)
                return "";

            return "That's " + pricePerMonthText() + " a month\n" + getFormattedCurrencyString(currency, annualSaving) + " annual savings";
        }
        return "";
    }

    public String getSubPackInText(){
        switch(sub_type) {
            case WEEKLY:
                return "Weekly";
            case MONTHLY:
                return "Monthly";
            case ANNUAL:
                return "Annual";
            case SEASON:
                return "Season";
            case SIXMONTH:
                return "6 Months";
            default:
                return "";
        }
    }

    /**
     * Splits the price evenly over 12 months, whatever sub_type is.
     */
    public String pricePerMonthText() {
        if(currency == null)
            return "";

        return getFormattedCurrencyString(currency, getPriceMicro() / 12.0);
    }

    public double getPriceMicro() {
        // Converts millionths to units: 59990000 becomes 59.99.
        if(priceMicro == 0) return 0;
        return priceMicro / 1000000;
    }

    public static String getFormattedCurrencyString(String currencyCode, double priceValue){

            // Number layout, grouping and decimal places come from the default locale's currency
            // format; only the symbol is swapped for that of currencyCode.
            NumberFormat format = NumberFormat.getCurrencyInstance();

            String symbol = Currency.getInstance(currencyCode).getSymbol();
            LogHelper.debug("currency symbol = " + symbol);
            DecimalFormat decimalFormat = ((DecimalFormat)format);
            DecimalFormatSymbols custom=decimalFormat.getDecimalFormatSymbols();
            custom.setCurrencySymbol(symbol);
            decimalFormat.setDecimalFormatSymbols(custom);
            return format.format(priceValue);
        }
    }
