/*
 * Empty interface declaring no methods; it adds only a type.
 */
package app.youtube.state;

public interface MenuHost {
}
