// Stand-in for the maker's com.sqinject library, written from its callers (the project's *$ViewBinder files).
package com.sqinject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method the class's ViewBinder calls when a view with one of these resource id names is
 * clicked. The binders are written out, so nothing reads this at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    String[] value();
}
