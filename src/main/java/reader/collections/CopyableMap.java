package reader.collections;

import b.d.a_2;
import b.d.g_2;

public class CopyableMap<K, V> extends a_2<K, V> {

    public CopyableMap() {
        super();
    }

    public CopyableMap(g_2 map) {
        super(map);
    }

    @Override
    public CopyableMap<K, V> clone() {
        return new CopyableMap<>(this);
    }
}
