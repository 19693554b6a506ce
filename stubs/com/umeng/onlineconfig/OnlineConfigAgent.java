// Stand-in for the Umeng online config SDK (com.umeng.onlineconfig), which is not served. Values
// are set on this machine: the system property "umeng.onlineconfig.<name>", else the entry
// <name> of the properties file (UTF-8) whose path is the system property "umeng.onlineconfig.file".
// None is set by default, so a value is "" and the app uses its own defaults.
package com.umeng.onlineconfig;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public String getConfigParams(Context context, String name) {
        String value = System.getProperty("umeng.onlineconfig." + name);
        if (value != null) {
            return value;
        }
        String file = System.getProperty("umeng.onlineconfig.file");
        if (file != null) {
            Properties properties = new Properties();
            try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                properties.load(in);
                value = properties.getProperty(name);
            } catch (IOException e) {
                value = null;
            }
        }
        return value == null ? "" : value;
    }
}
