// Stand-in for the maker's com.sqinject library, written from its callers (the project's *$ViewBinder files).
package com.sqinject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field filled by the class's ViewBinder from the view whose resource id has this name.
 * The binders are written out, so nothing reads this at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    String value();
}
