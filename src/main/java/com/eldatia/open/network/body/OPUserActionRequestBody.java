/*
 * Sends a list of strings under the key follows, set through its one setter.
 */
package com.eldatia.open.network.body;

import java.util.List;

public class OPUserActionRequestBody {
    private List<String> follows;

    public void setFollows(List<String> follows) {
        this.follows = follows;
    }
}
