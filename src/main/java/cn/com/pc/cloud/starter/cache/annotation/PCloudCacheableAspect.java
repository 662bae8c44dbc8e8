/*
 * Intercepts each method carrying PCloudCacheable and serves its result from the two-level cache
 * in PcloudLocalCacheMgr. The key joins the application name, the annotation prefix and the bound
 * argument's string with hyphens. On a miss the real method runs, a non-null result is written to
 * both levels, and the cache is read again for the return value.
 */
package cn.com.pc.cloud.starter.cache.annotation;

import cn.com.pc.cloud.starter.cache.local.PcloudLocalCacheMgr;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class PCloudCacheableAspect {
	
	private final static Logger log = LoggerFactory.getLogger(PCloudCacheableAspect.class) ;
	
	@Autowired
	private PcloudLocalCacheMgr pcloudLocalCacheMgr ;
	
	@Value("${spring.application.name:PCLOUD-FWK-REDIS-PREFIX}")
	private String cacheKeyPrefix ;

	
	@Pointcut("@annotation(cn.com.pc.cloud.starter.cache.annotation.PCloudCacheable)")
	public void dataCachePointCut (){}
	
	@Around("dataCachePointCut()")
	public Object around(ProceedingJoinPoint point) throws Throwable {
		//获取切点
		MethodSignature signature = (MethodSignature) point.getSignature() ;
		//获取目标方法
		final Method method = signature.getMethod() ;
		//获取注解
		PCloudCacheable cache = method.getAnnotation(PCloudCacheable.class) ;
		// The first parameter whose name matches wins; the argument's toString() becomes the key,
		// so a null argument gives the key "null".
		int index = 0 ; String cacheKey = null;
		//遍历参数值
		for (String parameterName : signature.getParameterNames()) {
			if(cache.bindedKeyName().equalsIgnoreCase(parameterName)) {
				cacheKey = String.valueOf(point.getArgs()[index]);
				break ;
			}
			index++ ;
		}
		// A bound name that matches no parameter name fails the call here, so the target method
		// never runs.
		if(null == cacheKey) {throw new RuntimeException("请检查参数绑定的key是否正确" + cache.bindedKeyName());} ;
		
		log.debug("缓存前缀:" + cache.prefix() + " 缓存绑定key：" + cache.bindedKeyName()+ " 缓存key:" + cacheKey);
		
		// With application name shop, prefix user and argument 42 the key is shop-user-42; with no
		// application name configured it begins with PCLOUD-FWK-REDIS-PREFIX.
		String realKey = cacheKeyPrefix +  "-"  +cache.prefix() + "-" + cacheKey ;
		Object value  = pcloudLocalCacheMgr.get(realKey) ;
		if(value==null) {
			Object newValue = point.proceed();
			if(null != newValue) {
				pcloudLocalCacheMgr.set(realKey, newValue);
			}else {
				log.warn("缓存方法返回值为null，不将做进一步缓存处理. key:" + realKey) ;
			}
			// A null result was not stored, so this read finds the miss marker loaded by the first
			// get and returns null; a stored result comes back from the local cache.
			return pcloudLocalCacheMgr.get(realKey) ;
		}else {
			// A value found in the local cache or in Redis.
			return value ;
		}
	}

	

}
