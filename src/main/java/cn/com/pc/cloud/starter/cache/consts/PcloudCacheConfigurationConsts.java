/*
 * Holds the marker the local cache stores for keys that Redis lacks.
 */
package cn.com.pc.cloud.starter.cache.consts;

public interface PcloudCacheConfigurationConsts {
	
	
	public static final String PCLOUD_FRAMEWORK_CACHE_NOT_HIT_RET_VALUE = "PCLOUD_FRAMEWORK_CACHE_NOT_HIT_NULL";
	
	
}
