package cn.com.pc.cloud.starter.cache.vo;

import lombok.Data;

/**
 * Built only from PcloudCacheConfiguration; all fields are required by the local cache.
 */
@Data
public class PcloudCacheConfig {
	
	private Long  expire ; //缓存时间 固定值
	
	private Long  capacity ; //最大容量
	
	private Integer  initSize ;	//初始容量
	
	private Integer   refreash ; //刷新时间
	
	private Integer  concurrent ; //并发数
	
	
	
	
	

}
