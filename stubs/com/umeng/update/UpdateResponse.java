// Stand-in for the Umeng update SDK (com.umeng.update), which is not served: the description of
// an available update, as UmengUpdateAgent's setting gives it.
package com.umeng.update;

public class UpdateResponse {
    final String version;
    final String notes;

    UpdateResponse(String version, String notes) {
        this.version = version;
        this.notes = notes;
    }
}
