/*
 * Null-tolerant helpers for lists, arrays, maps and JSON arrays: bounds-checked lookup, linear
 * search, emptiness tests and in-place replacement of a collection's contents.
 */
package app.util2;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import reader.collections.Emptyable;

public class CollectionUtils {

    public static<D> D getOrNull(List<D> list, int index) {
        // Null comes back both for a missing list or an out-of-range index and for a stored null
        // element; e.g. index 3 of a 3-element list gives null.
        return (list != null && index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    public static<D> D getOrNull(D[] arr, int index) {
        if (isNullOrEmpty(arr)) {
            return null;
        }
        return (index >= 0 && arr.length > index) ? arr[index] : null;
    }

    public static<D> int indexOf(D[] array, D entry) {
        // array must not be null; the first element equal by equalsSafe wins, so a null entry
        // matches the first null slot, and no match gives -1.
        for (int i = 0; i < array.length; i++) {
            if (equalsSafe(array[i], entry)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(int[] array, int entry) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == entry) {
                return i;
            }
        }
        return -1;
    }

    public static void fillFromJsonArray(List<String> result, JSONArray arr) {
        if (arr == null) {
            return;
        }
        for (int i = 0; i < arr.length(); i++) {
            // Each slot is added through optString, so result grows by arr.length strings and is
            // not cleared first.
            result.add(arr.optString(i));
        }
    }

    public static boolean isEmptyValue(Object object) {
        if (object == null) {
            return true;
        }
        // Emptyable is checked first; numbers, arrays and any other type count as not empty.
        if (object instanceof Emptyable) {
            return ((Emptyable) object).isEmpty();
        }
        if (object instanceof Collection) {
            return ((Collection) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map) object).isEmpty();
        }
        if (object instanceof String) {
            return ((String) object).isEmpty();
        }
        return false;
    }

    public static<D> boolean equalsSafe(D first, D second) {
        if (first == null) {
            return second == null;
        } else {
            return first.equals(second);
        }
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean replaceAll(Collection list, Collection newList) {
        if (list == null) {
            return false;
        }
        // Returns whether list changed: false for a null list or when both are empty, otherwise
        // list is cleared and refilled; e.g. [a] with a null newList becomes [] and returns true.
        boolean newListIsNullOrEmpty = isNullOrEmpty(newList);
        if (list.isEmpty() && newListIsNullOrEmpty) {
            return false;
        }
        list.clear();
        if (!newListIsNullOrEmpty) {
            list.addAll(newList);
        }
        return true;
    }

    public static boolean isNullOrEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] objects) {
        return objects == null || objects.length == 0;
    }
}
