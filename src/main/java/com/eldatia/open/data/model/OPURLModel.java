/*
 * Long and short forms of one link, filled by Gson from url_long and url_short.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

public class OPURLModel {

    @SerializedName("url_long")
    public String urlLong;

    @SerializedName("url_short")
    public String urlShort;
}
