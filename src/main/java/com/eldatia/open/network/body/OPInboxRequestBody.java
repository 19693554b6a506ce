/*
 * Wraps a list of strings sent under the JSON key read, given at construction or replaced through
 * the setter.
 */
package com.eldatia.open.network.body;

import java.util.List;

public class OPInboxRequestBody {
    private List<String> read;

    public OPInboxRequestBody(List<String> read) {
        this.read = read;
    }

    public void setRead(List<String> read) {
        this.read = read;
    }

}
