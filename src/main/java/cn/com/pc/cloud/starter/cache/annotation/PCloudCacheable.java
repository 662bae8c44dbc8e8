/*
 * Marks a method whose result is cached under a key built from its prefix and the argument named
 * by bindedKeyName, matched ignoring case.
 */
package cn.com.pc.cloud.starter.cache.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
/**
 * PCloud-Framework 多级缓存注解
 * 
 *
 */
public  @interface PCloudCacheable {
	
	String prefix();//缓存key前缀
	
	String bindedKeyName();//缓存key

}
