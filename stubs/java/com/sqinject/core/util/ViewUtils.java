// Stand-in for the maker's com.sqinject library, written from its callers (the project's *$ViewBinder files).
package com.sqinject.core.util;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    /**
     * Finds the view under {@code root} whose id resource has this name, as {@code cls}.
     * {@code who} names the field being bound, for the error text.
     */
    public static <T> T findRequiredViewAsType(View root, String idName, String who, Class<T> cls) {
        Context context = root.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + idName + "' for " + who + " was not found");
        }
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + idName + "' for " + who + " was of the wrong type: expected "
                    + cls.getName() + ", found " + view.getClass().getName(), e);
        }
    }
}
