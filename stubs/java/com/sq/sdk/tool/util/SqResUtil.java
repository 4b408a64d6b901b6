// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.util;

import android.content.Context;

import com.sq.sdk.tool.app.SqThreadHelper;

/**
 * Resource ids looked up by name in the app's package. The forms without a Context use the
 * application Context. A name that is not found gives 0 (and "" for getStringByName).
 */
public class SqResUtil {

    public static int getLayoutId(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout", null);
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getDrawableId(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable", null);
    }

    public static int getColorId(String name, Context context) {
        return getIdentifier(name, "color", context);
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color", null);
    }

    public static int getDimenId(String name, Context context) {
        return getIdentifier(name, "dimen", context);
    }

    public static int getStyleId(String name, Context context) {
        return getIdentifier(name, "style", context);
    }

    public static int getAttrByName(String name, Context context) {
        return getIdentifier(name, "attr", context);
    }

    public static String getStringByName(String name) {
        Context context = appContext();
        int id = getIdentifier(name, "string", context);
        return id == 0 ? "" : context.getString(id);
    }

    private static int getIdentifier(String name, String type, Context context) {
        if (context == null) {
            context = appContext();
        }
        if (context == null || name == null) {
            SqLogUtil.e("SqResUtil: no context for " + type + " " + name);
            return 0;
        }
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            SqLogUtil.e("SqResUtil: no " + type + " named " + name);
        }
        return id;
    }

    private static Context appContext() {
        Context context = SqThreadHelper.getContext();
        return context != null ? context : SQContextWrapper.getApplicationContext();
    }
}
