/*
 * Describes a program with counts, color, comments and guests, mostly as public fields read
 * directly. The guest and image getters guard against missing data: missing guests become an empty
 * list, and a missing image becomes a fixed default address.
 */
package com.eldatia.open.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OPProgramModel implements Serializable {

    public static final int SHOW_GUEST_COUNT = 5;

    public String id;
    public String name;

    @SerializedName(value = "abstract")
    public String abstractStr;

    @SerializedName(value = "guests_count")
    public int guestsCount;

    @SerializedName(value = "topics_count")
    public int topicsCount;

    @SerializedName(value = "comments_count")
    public int commentsCount;

    public OPColorModel color;

    public List<OPCommentModel> comments;

    private List<OPUserModel> guests;

    private String img;
    private OPImageModel bgImage;

    @SerializedName(value = "feed_type")
    public int feedType;

    public List<OPUserModel> getGuests() {
        // The empty list is created anew on each call and not stored, so items added to it never
        // reach the model.
        return guests == null? new ArrayList<OPUserModel>():guests;
    }

    public List<OPUserModel> getShowGuests() {
        // Caps the list at SHOW_GUEST_COUNT: seven guests give a subList view of the first five,
        // backed by the stored list, while five or fewer give the whole list.
        return getGuests().size()>SHOW_GUEST_COUNT? getGuests().subList(0, SHOW_GUEST_COUNT) : getGuests();
    }

    public OPProgramModel(String name) {
        this.name = name;
    }

    public OPImageModel getImage() {
        if (bgImage == null) {
            if (TextUtils.isEmpty(img)) {
                bgImage = new OPImageModel(
                        "http://static.images.example/public/upload/ea5951931383a930ce268441dec0fc8b.png",
                        OPImageModel.IMAGE_TYPE_TOPIC_IMAGE);
            } else {
                bgImage = new OPImageModel(img, OPImageModel.IMAGE_TYPE_TOPIC_IMAGE);
            }
        }

        return bgImage;
    }
}
