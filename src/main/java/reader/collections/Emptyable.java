/*
 * Declares a single isEmpty check, so implementing types can report whether they hold nothing.
 */
package reader.collections;

public interface Emptyable {

    boolean isEmpty();
}
