// Stand-in for Alibaba cloud push's AmsGlobalHolder: the package name given at PushServiceFactory.init.
package com.alibaba.sdk.android.ams.common.global;

public class AmsGlobalHolder {
    private static String packageName;

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
