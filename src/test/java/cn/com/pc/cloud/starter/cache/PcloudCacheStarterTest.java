/*
 * Boots a minimal application with the starter's auto-configuration and checks, through a shared
 * run counter and direct Redis reads, how often cacheable methods really run and what gets stored.
 * Cache keys join the application name, the prefix and the bound argument with hyphens, as in
 * "starter-test-user-" + id. The counter is zeroed before each test, and each test instance gets a
 * fresh random id, so keys left in the shared Redis by earlier runs never give hits.
 */
package cn.com.pc.cloud.starter.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.pc.cloud.starter.cache.annotation.PCloudCacheable;
import cn.com.pc.cloud.starter.cache.local.PcloudLocalCacheMgr;
import cn.com.pc.cloud.starter.redis.RedisClient;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Starts an application that gets the starter only through its auto-configuration, against the
 * Redis server on localhost:6379.
 */
@SpringBootTest(properties = {"spring.application.name=starter-test", "spring.cache.local.expire=60",
		"spring.cache.local.capacity=100", "spring.cache.local.init-size=10",
		"spring.cache.local.refreash=30", "spring.cache.local.concurrent=4"})
class PcloudCacheStarterTest {

	// Declares only the Users bean; the injected PcloudLocalCacheMgr and StringRedisTemplate must
	// come from auto-configuration.
	@SpringBootConfiguration
	@EnableAutoConfiguration
	static class App {
		@Bean
		public Users users() {
			return new Users() ;
		}
	}

	public static class Users {
		// Static: the bean is a proxy whose own fields stay unset.
		static final AtomicInteger runs = new AtomicInteger() ;

		@PCloudCacheable(prefix = "user", bindedKeyName = "id")
		public String find(String id) {
			runs.incrementAndGet() ;
			return "user " + id ;
		}

		/**
		 * Returns null to show that an empty result is neither stored nor served from cache.
		 */
		@PCloudCacheable(prefix = "none", bindedKeyName = "id")
		public String nothing(String id) {
			runs.incrementAndGet() ;
			return null ;
		}

		/**
		 * bindedKeyName "userId" matches no parameter (the parameter is "id"), so no key can be
		 * built.
		 */
		@PCloudCacheable(prefix = "user", bindedKeyName = "userId")
		public String misbound(String id) {
			runs.incrementAndGet() ;
			return id ;
		}
	}

	@Autowired
	private Users users ;

	@Autowired
	private PcloudLocalCacheMgr pcloudLocalCacheMgr ;

	@Autowired
	private StringRedisTemplate redis ;

	private final String id = UUID.randomUUID().toString() ;

	@BeforeEach
	void reset() {
		Users.runs.set(0) ;
	}

	@Test
	void cachedMethodRunsOncePerArgumentAndStoresInRedis() {
		assertEquals("user " + id, users.find(id)) ;
		assertEquals("user " + id, users.find(id)) ;
		assertEquals(1, Users.runs.get()) ;
		// The stored value sits under the application name, prefix and id, readable straight from
		// Redis.
		assertEquals("user " + id, RedisClient.get("starter-test-user-" + id)) ;
		// A different argument makes a different key, so this misses and the counter reaches 2.
		users.find(id + "-other") ;
		assertEquals(2, Users.runs.get()) ;
	}

	@Test
	void nullResultRunsEveryCallAndIsNotStored() {
		assertNull(users.nothing(id)) ;
		assertNull(users.nothing(id)) ;
		assertEquals(2, Users.runs.get()) ;
		assertNull(RedisClient.get("starter-test-none-" + id)) ;
	}

	@Test
	void unboundKeyNameFailsBeforeTheMethodRuns() {
		// The key is resolved before the body runs, so the failure leaves the counter at 0.
		assertThrows(RuntimeException.class, () -> users.misbound(id)) ;
		assertEquals(0, Users.runs.get()) ;
	}

	@Test
	void getLoadsFromRedisOnLocalMissAndGivesNullWhereNoneHoldsTheKey() {
		// Written straight to Redis, bypassing the local cache, so the next get must miss locally
		// and fall back to Redis.
		RedisClient.set("starter-test-other-" + id, "written elsewhere", 60L) ;
		assertEquals("written elsewhere", pcloudLocalCacheMgr.get("starter-test-other-" + id)) ;
		assertNull(pcloudLocalCacheMgr.get("starter-test-nowhere-" + id)) ;
	}

	@Test
	void setWritesRedisWithTheConfiguredExpiry() {
		pcloudLocalCacheMgr.set("starter-test-set-" + id, "value") ;
		assertEquals("value", pcloudLocalCacheMgr.get("starter-test-set-" + id)) ;
		// getExpire reports seconds remaining; set uses spring.cache.local.expire=60, so it must
		// lie in 1..60.
		long ttl = redis.getExpire("starter-test-set-" + id) ;
		assertTrue(ttl > 0 && ttl <= 60, "ttl " + ttl) ;
	}
}
