// Stand-in for the maker's com.sqinject library, written from its callers (the project's *$ViewBinder files).
package com.sqinject.core;

import android.view.View;

/**
 * Implemented by the {@code <Class>$ViewBinder} classes: fills the target's fields and click
 * handlers from views found under {@code view}.
 */
public interface ViewBinder<T> {
    void bindView(T target, View view);
}
