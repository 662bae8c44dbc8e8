/*
 * Runs as a Spring Boot command-line app that looks up each argument through the Users bean, whose
 * find method carries the cacheable annotation, so a repeated id can skip the lookup and its
 * loading line.
 */
package example;

import cn.com.pc.cloud.starter.cache.annotation.PCloudCacheable;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.stereotype.Service;

/**
 * Prints "<id> -> <result>" for each argument; the users service runs only on a cache miss.
 */
@SpringBootApplication
public class ExampleApplication implements CommandLineRunner {

	@Autowired
	private Users users ;

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	@Override
	public void run(String... args) {
		for (String id : args) {
			System.out.println(id + " -> " + users.find(id));
		}
	}

	@Service
	public static class Users {

		private static final Map<String, String> USERS = Map.of("1", "Alice", "2", "Bob") ;

		@PCloudCacheable(prefix = "user", bindedKeyName = "id")
		public String find(String id) {
			System.out.println("loading " + id);
			// Map.get gives null for ids other than 1 and 2, and the test shows null results are
			// not stored, so those ids reload on every call.
			return USERS.get(id) ;
		}
	}
}
