/*
 * A single no-argument check that returns a boolean pass or fail result.
 */
package com.cyrelia.common.net.base;

public interface IResponseChecker {
    boolean check();
}
