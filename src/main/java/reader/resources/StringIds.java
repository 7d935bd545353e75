/*
 * Holds one string id, assigned in a static block, so it is not a compile-time constant.
 */
package reader.resources;

/**
 * String resource ids.
 */
public final class StringIds {

   public static final int prompt_loading_text;

   static {
      prompt_loading_text = 2130903040;
   }
}
