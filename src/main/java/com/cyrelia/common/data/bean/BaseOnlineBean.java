package com.cyrelia.common.data.bean;

/**
 * Base of the beans parsed from online (server) data.
 */
public class BaseOnlineBean {
}
