package cn.com.pc.cloud.starter.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.stereotype.Component;

@Component
/**
 * PCloud-Framework Redis 访问: keys are plain strings, values use JDK serialization.
 * 
 *
 */
public class RedisClient {
	
	/**
	 * Static so the static get and set reach the template this bean builds; called before the bean
	 * exists, they throw NullPointerException.
	 */
	private static RedisTemplate<String,Object> redisTemplate ;
	
	public RedisClient(RedisConnectionFactory redisConnectionFactory) {
		RedisTemplate<String,Object> template = new RedisTemplate<>() ;
		template.setConnectionFactory(redisConnectionFactory);
		template.setKeySerializer(RedisSerializer.string());
		// Needed after the setters: it fills in the default JDK value serializer.
		template.afterPropertiesSet();
		redisTemplate = template ;
	}
	
	/**
	 * The stored value, or null when Redis has no such key.
	 */
	public static Object get(String key) {
		return redisTemplate.opsForValue().get(key) ;
	}
	
	/**
	 * Stores the value with an expiry in seconds.
	 */
	public static void set(String key,Object value,Long expire) {
		redisTemplate.opsForValue().set(key, value, expire, TimeUnit.SECONDS);
	}

}
