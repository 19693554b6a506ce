// Stand-in for the WeChat SDK message classes (com.tencent.mm.sdk.modelmsg), which are not
// served: the request that sends a message to WeChat.
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
    }
}
