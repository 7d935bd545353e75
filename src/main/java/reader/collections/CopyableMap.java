/*
 * Adds a clone to ArrayMap that returns a new CopyableMap filled from this map's entries through
 * the copying constructor.
 */
package reader.collections;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public class CopyableMap<K, V> extends ArrayMap<K, V> {

    public CopyableMap() {
        super();
    }

    public CopyableMap(SimpleArrayMap map) {
        super(map);
    }

    @Override
    public CopyableMap<K, V> clone() {
        return new CopyableMap<>(this);
    }
}
