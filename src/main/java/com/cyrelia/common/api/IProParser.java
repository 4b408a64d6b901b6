/*
 * Implemented once per config bean type; T is the bean that each parser returns.
 */
package com.cyrelia.common.api;

import java.util.Properties;

/**
 * 配置文件解析接口: parse reads the file, reflectBean turns read properties into the bean.
 */
public interface IProParser<T> {

    T parse();

    T reflectBean(Properties properties);
}
