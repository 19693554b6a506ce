// Stand-in for the Umeng push SDK (com.umeng.message), which is not served: a push message; custom
// holds the app's own payload (JSON).
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
