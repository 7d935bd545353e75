/*
 * Holds two or three classes as one key for hash-based lookups. Its fields are public and can be
 * replaced with set, so one instance can be refilled and reused.
 */
package cache.key;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second) {
        this.set(first, second);
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        this.set(first, second, third);
    }

    public void set(Class<?> first, Class<?> second) {
        this.set(first, second, null);
    }

    public void set(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Only exact MultiClassKey instances compare equal. first and second are dereferenced, so both
     * must be set before comparing or hashing. third may be null on both sides.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && MultiClassKey.class == o.getClass()) {
            MultiClassKey that = (MultiClassKey)o;
            if (!this.first.equals(that.first)) {
                return false;
            } else if (!this.second.equals(that.second)) {
                return false;
            } else {
                return com.bumptech.glide.util.Util.bothNullOrEqual(this.third, that.third);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, class hashes 1 and 2 with a null third give 31 * (31 * 1 + 2) = 1023.
        int result = this.first.hashCode();
        result = 31 * result + this.second.hashCode();
        result = 31 * result + (this.third != null ? this.third.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }
}
