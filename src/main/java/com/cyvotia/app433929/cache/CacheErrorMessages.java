/*
 * Maps integer result codes to display text. getResultMessage returns a localized string resource
 * when the code has one, else the code's symbolic name, else null. Both tables are TreeMaps keyed
 * by boxed Integer and filled once in the static initializer.
 */
package com.cyvotia.app433929.cache;

import android.content.Context;

import com.cyvotia.app433929.R;

import java.util.Map;
import java.util.TreeMap;

public final class CacheErrorMessages {
    /**
     * Holds only failure codes; success and generic codes have no resource and are found only by
     * name.
     */
    private static final Map resultCodeResIds = new TreeMap();
    /**
     * Holds every key of resultCodeResIds plus six codes that have no resource: FAIL, SUCCESS,
     * RESULT_NEW and three success variants.
     */
    private static Map resultCodeNames = new TreeMap();

    /**
     * Returns null for any code missing from the name table.
     */
    public static final String getResultName(int code) {
        return (String) resultCodeNames.get(Integer.valueOf(code));
    }

    // Localized message if one exists, else the result code's name
    public static final String getResultMessage(Context context, int code) {
        String message;
        // Example: 0x10000001 has a resource, so the localized not-found string is returned;
        // 0x1000010 has none, so "RESULT_SUCCESS_CACHE" is returned; an unlisted code returns
        // null.
        if (resultCodeResIds.get(Integer.valueOf(code)) != null)
            message = context.getString(
                    ((Integer) resultCodeResIds.get(Integer.valueOf(code)))
                            .intValue());
        else
            message = getResultName(code);
        return message;
    }

    static {
        // Each key here is also in resultCodeNames under the matching name, so the resource and
        // the fallback name describe the same code.
        resultCodeResIds.put(
                Integer.valueOf(0x10000001),
                Integer.valueOf(R.string.RESULT_FAIL_NOT_FOUND));
        resultCodeResIds.put(
                Integer.valueOf(0x10000010),
                Integer.valueOf(R.string.RESULT_FAIL_OUT_OF_MEMORY));
        resultCodeResIds
                .put(Integer.valueOf(0x10000011),
                        Integer.valueOf(R.string.RESULT_FAIL_IO_ERROR));
        resultCodeResIds.put(
                Integer.valueOf(0x10000100),
                Integer.valueOf(R.string.RESULT_FAIL_UNKNOWN));
        resultCodeResIds.put(
                Integer.valueOf(0x10001000),
                Integer.valueOf(R.string.RESULT_FAIL_TIMEOUT));
        resultCodeResIds.put(
                Integer.valueOf(0x10001001),
                Integer.valueOf(R.string.RESULT_FAIL_INVALID_URL));
        resultCodeResIds.put(
                Integer.valueOf(0x10000101),
                Integer.valueOf(R.string.RESULT_FAIL_NO_PROVIDER));
        resultCodeResIds.put(
                Integer.valueOf(0x10001010),
                Integer.valueOf(R.string.RESULT_FAIL_DATA_TOO_LARGE));
        resultCodeResIds.put(
                Integer.valueOf(0x10001011),
                Integer.valueOf(R.string.RESULT_FAIL_INTERNAL_ERROR));
        resultCodeResIds.put(
                Integer.valueOf(0x10000111),
                Integer.valueOf(R.string.RESULT_FAIL_BAD_FEED));
        resultCodeResIds.put(
                Integer.valueOf(0x10001110),
                Integer.valueOf(R.string.RESULT_FAIL_NO_CONNECTION));
        // Every failure code below contains the FAIL bit 0x10000000, and each other code contains
        // the SUCCESS bit 0x1000000. Put order does not matter because TreeMap sorts by key, but a
        // repeated key would replace the earlier name.
        resultCodeNames.put(Integer.valueOf(0x10000000), "FAIL");
        resultCodeNames.put(Integer.valueOf(0x1000000), "SUCCESS");
        resultCodeNames.put(Integer.valueOf(0x1111111), "RESULT_NEW");
        resultCodeNames.put(Integer.valueOf(0x1000001), "RESULT_SUCCESS");
        resultCodeNames.put(Integer.valueOf(0x1000010),
                "RESULT_SUCCESS_CACHE");
        resultCodeNames.put(Integer.valueOf(0x1000011),
                "RESULT_SUCCESS_FILE");
        resultCodeNames.put(Integer.valueOf(0x10000001),
                "RESULT_FAIL_NOT_FOUND");
        resultCodeNames.put(Integer.valueOf(0x10000010),
                "RESULT_FAIL_OUT_OF_MEMORY");
        resultCodeNames.put(Integer.valueOf(0x10000011),
                "RESULT_FAIL_IO_ERROR");
        resultCodeNames.put(Integer.valueOf(0x10000100),
                "RESULT_FAIL_UNKNOWN");
        resultCodeNames.put(Integer.valueOf(0x10000101),
                "RESULT_FAIL_NO_PROVIDER");
        resultCodeNames.put(Integer.valueOf(0x10001010),
                "RESULT_FAIL_DATA_TOO_LARGE");
        resultCodeNames.put(Integer.valueOf(0x10001000),
                "RESULT_FAIL_TIMEOUT");
        resultCodeNames.put(Integer.valueOf(0x10001001),
                "RESULT_FAIL_INVALID_URL");
        resultCodeNames.put(Integer.valueOf(0x10001011),
                "RESULT_FAIL_INTERNAL_ERROR");
        resultCodeNames.put(Integer.valueOf(0x10000111),
                "RESULT_FAIL_BAD_FEED");
        resultCodeNames.put(Integer.valueOf(0x10001110),
                "RESULT_FAIL_NO_CONNECTION");
    }
}
