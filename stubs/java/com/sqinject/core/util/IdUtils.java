// Stand-in for the maker's com.sqinject library, written from its callers (the project's *$ViewBinder files).
package com.sqinject.core.util;

import android.content.Context;
import android.view.View;

public class IdUtils {

    /** Finds the view under {@code root} whose id resource has this name; throws if there is none. */
    public static View findViewByName(String idName, View root) {
        Context context = root.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("View '" + idName + "' was not found");
        }
        return view;
    }
}
