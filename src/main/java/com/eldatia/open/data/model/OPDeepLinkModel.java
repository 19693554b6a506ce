/*
 * Plain holder for a deep link's sender, target id, action and type, where type is one of the
 * three LINK_TYPE constants.
 */
package com.eldatia.open.data.model;

public class OPDeepLinkModel {
    public static final int LINK_TYPE_TOPIC   = 1;
    public static final int LINK_TYPE_USER    = 2;
    public static final int LINK_TYPE_PROFILE = 3;

    public String sender;
    public String id;
    public int action;
    public int type;
}
