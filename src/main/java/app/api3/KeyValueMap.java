package app.api3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Custom annotation of key-value.
 * When it is used on method, the keys and values must be provided together like:
 *
 * @KeyValueMap(keys = {"key_0", "key_1"}, values = {"value_0", "value_1"})
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface KeyValueMap {
    /**
     * Pairs with values by position, as in the example above, so both arrays should have equal
     * length.
     */
    String[] keys();

    String[] values();
}
