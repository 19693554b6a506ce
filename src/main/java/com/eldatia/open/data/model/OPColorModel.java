/*
 * Holds a background/foreground pair read from JSON as "bg" and "fg", plus three color resource
 * ids. In the shown code the resource ids are set only by the constructor.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OPColorModel implements Serializable {
    @SerializedName("bg")
    public int background;

    @SerializedName("fg")
    public int foreground;

    private int backgroundColorResource;
    private int textColorResource;
    private int wowColorResource;
    static final long serialVersionUID = 1;

    /**
     * The third argument is stored as the wow color resource.
     */
    public OPColorModel(int backgroundColorResource, int textColorResource, int wowTextColorResource) {
        super();
        this.backgroundColorResource = backgroundColorResource;
        this.textColorResource = textColorResource;
        this.wowColorResource = wowTextColorResource;
    }

    public int getBackgroundColorResource() {
        return backgroundColorResource;
    }

    public int getTextColorResource() {
        return textColorResource;
    }

    public int getWowColorResource() {
        return wowColorResource;
    }
}
