/*
 * Maps a link id to an address. Only LINK_FAQ is known, and its address follows ConstantHolder's
 * server address.
 */
package com.lanvivex.mutv.holder;

/**
 * Numbered links to web pages opened in the app.
 */
public class HybridHolder {

    public static final int LINK_FAQ = 122;

    /**
     * Returns the page for linkId, or null for an unknown id. extra is not used by any link yet.
     */
    public static String customLink(int linkId, String extra) {
        switch (linkId) {
            case LINK_FAQ:
                return ConstantHolder.faqLink();
            default:
                return null;
        }
    }
}
