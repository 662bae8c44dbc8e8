/*
 * Two-level cache: a Guava loading cache in memory backed by Redis through RedisClient. A memory
 * miss loads from Redis, and a key absent there is kept in memory as a marker string that get
 * turns into null. Writes go to Redis with the configured expiry, then to memory.
 */
package cn.com.pc.cloud.starter.cache.local;

import static cn.com.pc.cloud.starter.cache.consts.PcloudCacheConfigurationConsts.PCLOUD_FRAMEWORK_CACHE_NOT_HIT_RET_VALUE;

import cn.com.pc.cloud.starter.cache.vo.PcloudCacheConfig;
import cn.com.pc.cloud.starter.redis.RedisClient;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
/**
 * PCloud-Framework 本地缓存
 * 
 *
 */
public class PcloudLocalCacheMgr {
	
	private final static Logger log = LoggerFactory.getLogger(PcloudLocalCacheMgr.class) ;
	
	@Autowired
	private PcloudCacheConfig pcloudCacheConfig ;;
    
	private LoadingCache<String,Object> localCache = null ;
    
    
    @PostConstruct
    private void init() {
	    localCache =  CacheBuilder.newBuilder()
	    		.concurrencyLevel(pcloudCacheConfig.getConcurrent()) //并发数
	    		.refreshAfterWrite(pcloudCacheConfig.getRefreash(), TimeUnit.SECONDS) //刷新时间
	            .initialCapacity(pcloudCacheConfig.getInitSize()) //初始容量
	            .maximumSize(pcloudCacheConfig.getCapacity()) //最大值
	    			//记录命中率
	            .recordStats()
	            .build(new CacheLoader<String, Object>() {
	                @Override
	                public Object load(String key) throws Exception {
	                	Object cacheableObj = RedisClient.get(key) ;
	                	if(null == cacheableObj) {
	                		// Guava loaders may not return null, so absence is cached as the
	                		// marker until a refresh or eviction, and a value written straight to
	                		// Redis meanwhile stays hidden.
	                		return PCLOUD_FRAMEWORK_CACHE_NOT_HIT_RET_VALUE ;
	                	}
	                    return cacheableObj;
	                }
	            });
	    log.info("本地缓存配置：" + pcloudCacheConfig.toString() );
	}
    
    
    /**
     * 多级缓存操作
     * 
     * @param key
     * @return
     */
    public Object get(String key) {
    	try {
    		Object cachedObj = localCache.get(key);
    		// The match uses the value's string form ignoring case, so a cached value whose
    		// toString equals the marker is also answered as null.
    		if( !PCLOUD_FRAMEWORK_CACHE_NOT_HIT_RET_VALUE.equalsIgnoreCase(cachedObj.toString())) {return cachedObj ;}
    		return null ;
    	}catch(ExecutionException e) {
    		log.error("缓存数据获取异常："+e.getMessage()) ;
    		// A failed load answers null, as a miss does above.
    		return null ;
    	}
    }
    
    /**
     * 多级缓存设置
     * 
     * @param key
     * @param value
     */
    public void set(String key,Object value) {
    	//设置Redis缓存
    	RedisClient.set(key, value, pcloudCacheConfig.getExpire());
    	
    	//设置本地缓存
    	localCache.put(key, value);
    }
    

    

}
