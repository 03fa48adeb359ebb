/*
 * Protobuf lite message carrying four text fields about an app: package name, version name,
 * installer and category. One shared default instance is built during static initialization and
 * registered with the runtime. The private constructor starts each string as "" rather than null.
 */
package gateway.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import unnamed.NullChecks;

public final class AppInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public abstract static class AppInfoBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    }

    private java.lang.String packageName;
    private java.lang.String versionName;
    private java.lang.String installer;
    private java.lang.String category;

    /**
     * Declared before the static block, so it is already built when that block registers it.
     */
    private static final AppInfo DEFAULT_INSTANCE = new AppInfo();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AppInfo.class, DEFAULT_INSTANCE);
    }

    private AppInfo() {
        packageName = "";
        versionName = "";
        installer = "";
        category = "";
    }

    public static AppInfoBuilder newBuilder() {
        NullChecks.checkNotNull(DEFAULT_INSTANCE.createBuilder());
        return null;
    }

}
