// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.util;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SqFileUtil {

    /**
     * Loads assets/&lt;name&gt; as a Properties file (UTF-8); null when it is missing or unreadable.
     */
    public static Properties readProperties(Context context, String name) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8)) {
            Properties properties = new Properties();
            properties.load(reader);
            return properties;
        } catch (Exception e) {
            SqLogUtil.e("SqFileUtil: cannot read assets/" + name + ": " + e);
            return null;
        }
    }
}
