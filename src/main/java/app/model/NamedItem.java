package app.model;

/**
 * A place the pickers list and return: a country (Country) or a city (City).
 */
public interface NamedItem {
}
