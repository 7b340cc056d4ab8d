/*
 * Library-wide build metadata constants. LIBRARY_PACKAGE and the deprecated LEGACY_PACKAGE hold
 * the same value, and all fields are compile-time constants that are inlined at use sites.
 */
package picker.constants;

/**
 * 类库级构建常量，统一提供包名与版本元数据。
 */
public final class PickerConstants {

    public static final String LIBRARY_PACKAGE = "com.bigkoo.pickerview";

    @Deprecated
    public static final String LEGACY_PACKAGE = "com.bigkoo.pickerview";

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int TARGET_SDK = 34;
    public static final String VERSION_NAME = "4.1.9";
}
