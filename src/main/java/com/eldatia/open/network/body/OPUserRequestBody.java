package com.eldatia.open.network.body;

import java.io.Serializable;

/**
 * Request body naming one user: the id with either the nickname (an @-mention in a comment) or
 * the alias given to a guest in a topic.
 */
public class OPUserRequestBody implements Serializable {
    private String id;

    private String nickname;

    private String alias;

    /**
     * Used for the alias form, which is filled through setId and setAlias.
     */
    public OPUserRequestBody() {

    }

    /**
     * The mention form, which sends the id and nickname and leaves alias null.
     */
    public OPUserRequestBody(String id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
