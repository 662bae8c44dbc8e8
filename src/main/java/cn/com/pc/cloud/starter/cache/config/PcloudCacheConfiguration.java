/*
 * Binds the spring.cache.local properties and copies them into a PcloudCacheConfig bean, which
 * PcloudLocalCacheMgr reads when it builds its local cache and writes to Redis.
 */
package cn.com.pc.cloud.starter.cache.config;

import cn.com.pc.cloud.starter.cache.vo.PcloudCacheConfig;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "spring.cache.local")
@Data
/**
 * PCloud-Framework 缓存配置
 * 
 *
 */
public class PcloudCacheConfiguration {
	
	/**
	 * Seconds an entry lives in Redis; passed to RedisClient.set for every write.
	 */
	private Long  expire ; //缓存时间 固定值
	/**
	 * Upper bound on in-memory entries, passed to the Guava builder's maximumSize.
	 */
	private Long  capacity ; 	//最大容量
	private Integer  initSize ;	//初始容量
	/**
	 * Seconds after a write before the next access reloads the entry from Redis.
	 */
	private Integer   refreash ; //刷新时间
	private Integer  concurrent ; //并发数
	
	@Bean
	public PcloudCacheConfig pcloudCacheConfig() {
		// Values are copied as they stand; a capacity, size, refresh or concurrency left unset is
		// null here and fails unboxing when the local cache is built at startup.
		PcloudCacheConfig pcloudCacheConfig = new PcloudCacheConfig() ;
		pcloudCacheConfig.setCapacity(this.capacity);
		pcloudCacheConfig.setConcurrent(this.concurrent);
		pcloudCacheConfig.setExpire(this.expire);
		pcloudCacheConfig.setInitSize(this.initSize);
		pcloudCacheConfig.setRefreash(this.refreash);
		return pcloudCacheConfig ;
	}
	
	public Long getExpire() {
		return expire;
	}
	public Long getCapacity() {
		return capacity;
	}
	public Integer getInitSize() {
		return initSize;
	}
	public Integer getRefreash() {
		return refreash;
	}
	public Integer getConcurrent() {
		return concurrent;
	}
	public void setExpire(Long expire) {
		this.expire = expire;
	}
	public void setCapacity(Long capacity) {
		this.capacity = capacity;
	}
	public void setInitSize(Integer initSize) {
		this.initSize = initSize;
	}
	public void setRefreash(Integer refreash) {
		this.refreash = refreash;
	}
	public void setConcurrent(Integer concurrent) {
		this.concurrent = concurrent;
	}

}
