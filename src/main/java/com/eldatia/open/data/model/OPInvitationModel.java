/*
 * Holds one invitation as filled by Gson: its sender, identifiers, receiver count and limit, and a
 * card image address. getCardUri is the one derived value, asking OPImageModel for a fixed-size
 * WebP variant of the card.
 */
package com.eldatia.open.data.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class OPInvitationModel {

    private static final int CARD_WIDTH = 600;
    private static final int CARD_HEIGHT = 800;

    private OPUserModel sender;
    private String id;
    private String identity;
    private String context;
    private String source;

    @SerializedName(value = "sender_type")
    private String senderType;

    @SerializedName(value = "receivers_count")
    private int receiversCount;

    @SerializedName(value = "receivers_limit")
    private int receiversLimit;

    @SerializedName(value = "card_url")
    private String cardUrl;

    public OPUserModel getSender() {
        return sender;
    }

    /**
     * The only setter, which replaces the sender object held by reference.
     */
    public void setSender(OPUserModel sender) {
        this.sender = sender;
    }

    public String getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getContext() {
        return context;
    }

    public String getSource() {
        return source;
    }

    public String getSenderType() {
        return senderType;
    }

    public int getReceiversCount() {
        return receiversCount;
    }

    public int getReceiversLimit() {
        return receiversLimit;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public Uri getCardUri() {
        // Wraps cardUrl without an image type and passes the card constants, so card "c" becomes
        // "c?imageView2/3/w/600/h/800/format/webp".
        return new OPImageModel(cardUrl).getImageUriWithSize(CARD_WIDTH, CARD_HEIGHT);
    }
}
