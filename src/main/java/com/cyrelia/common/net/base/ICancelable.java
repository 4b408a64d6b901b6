/*
 * Single-method interface for anything that can stop a request already under way.
 */
package com.cyrelia.common.net.base;

/**
 * 可取消的请求
 */
public interface ICancelable {

    void cancel();
}
