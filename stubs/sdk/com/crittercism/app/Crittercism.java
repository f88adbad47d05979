// Stand-in for the Crittercism crash-reporting SDK: init() records the ids it is given and reports nothing.
package com.crittercism.app;

import android.content.Context;

public class Crittercism {

    public static String appId;
    public static String clientId;
    public static String clientSecret;

    public static void init(Context context, String appId, String clientId, String clientSecret) {
        Crittercism.appId = appId;
        Crittercism.clientId = clientId;
        Crittercism.clientSecret = clientSecret;
    }
}
