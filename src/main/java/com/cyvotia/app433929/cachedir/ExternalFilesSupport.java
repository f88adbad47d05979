/*
 * Records once, at class load, whether Context declares getExternalFilesDir(String), so callers
 * can check isSupported before using it.
 */
package com.cyvotia.app433929.cachedir;

public final class ExternalFilesSupport {
    private static boolean supported = false;

    public static boolean isSupported() {
        return supported;
    }

    // Detects by reflection whether Context offers getExternalFilesDir
    static {
        try {
            Class<?> contextClass = Class
                    .forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir",
                    new Class[] { java.lang.String.class });
            supported = true;
        } catch (ClassNotFoundException e) {
            // A missing Context class is treated as fatal, while a missing method just leaves
            // supported false.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
        }
    }
}
