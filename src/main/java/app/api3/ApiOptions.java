/*
 * Runtime-visible method annotation carrying per-call options: expiry time, update and attention
 * labels, and whether to add a token parameter.
 */
package app.api3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiOptions {
  int expTime() default 0;

  int updateLabel() default 0;

  int[] attentionLabels() default { 0 };

  boolean isNeedAddTokenParam() default true;
}
