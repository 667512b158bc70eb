package app.model;

/**
 * A place the pickers list and return: a Country or a City.
 */
public interface NamedItem {
}
