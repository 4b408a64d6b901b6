/*
 * The input is a TreeMap, so implementations see the request params in sorted key order.
 */
package com.cyrelia.common.net.base;

import java.util.Map;
import java.util.TreeMap;

/**
 * Turns the request params into the map the JSON body is built from.
 */
public interface IParamWrapper {

    Map<String, Object> translate(TreeMap<String, Object> params);
}
