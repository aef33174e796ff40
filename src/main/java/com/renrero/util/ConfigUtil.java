/*
 * Loads the SDK properties file from the classpath location /assets/ttkConfig.properties and
 * defines the key names used in it.
 */
package com.renrero.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil {
	/** 基本的键值 请勿修改 **/
	// RenreRo.com SDK 配置文件
	public static final String RENRERO_SDK_CONFIG_FILE = "ttkConfig.properties";
	public static final String TTK_LOCALE = "locale";
	public static final String TTK_LOCALE_ENVIRONMENT = "local_environment";
	// 商务情况下的环境配置
	public static final String TTK_PRODUCT_ENVIRONMENT = "product_environment";
	// 测试环境下的配置
	public static final String TTK_TEST_ENVIRONMENT = "test_environment";
	// 是否商务版本
	public static final String TTK_PRODUCTT = "product";
	// 是否是开发版本
	public static final String TTK_DEVELOPER = "developer";
	// 是否是开发人员模式
	public static final String TTK_DEVELOPER_MODE = "developer_mode";
	// 配置文件打包时间
	public static final String TTK_PACK_TIME = "pack_time";

	/**
	 * 获取SoundInk SDK 环境 配置文件
	 */

	public static Properties getEnvrionmentConfigProperties(){
		// A new Properties is filled on every call, so there is no cached copy; an IOException
		// while reading leaves it empty or partly filled and is only printed.
		Properties props = new Properties();
		// The resource must exist: a missing one gives a null stream, and load then throws
		// NullPointerException, which the IOException catch does not handle.
		InputStream in = ConfigUtil.class.getResourceAsStream("/assets/"+RENRERO_SDK_CONFIG_FILE);
		
		try {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Any error on close, including a null stream, is ignored.
			try { in.close(); } catch (Exception e) { }
		}
		return props;
		
	
	}
}
