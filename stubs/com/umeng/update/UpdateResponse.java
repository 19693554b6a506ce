// Stand-in for the Umeng update SDK (com.umeng.update), which is not served: the description of
// an available update. No update is ever offered, so none is made.
package com.umeng.update;

public class UpdateResponse {
}
