/*
 * ArrayList helpers that change the list in place. trimToSize cuts items from the end, and
 * addSingleTop moves a value to the front.
 */
package app.ext;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ArrayListExtKt {

   public static final void trimToSize(ArrayList<? extends Object> $this$trimToSize, int size) {
      Intrinsics.checkParameterIsNotNull($this$trimToSize, "$this$trimToSize");

      // Removes the last element until at most size remain; a size of zero or less empties the
      // list.
      while($this$trimToSize.size() > size) {
         $this$trimToSize.remove($this$trimToSize.size() - 1);
      }

   }

   public static final <T> void addSingleTop(ArrayList<T> $this$addSingleTop, T value) {
      Intrinsics.checkParameterIsNotNull($this$addSingleTop, "$this$addSingleTop");
      // Removes only the first element equal to value, then inserts it at index 0. For example,
      // [a, b, c] with b becomes [b, a, c].
      $this$addSingleTop.remove(value);
      $this$addSingleTop.add(0, value);
   }
}
