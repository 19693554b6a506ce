/*
 * Request body that sends a single content string.
 */
package com.eldatia.open.network.body;

public class OPStatementRequestBody {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
