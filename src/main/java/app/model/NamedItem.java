package app.model;

/**
 * A place the pickers list and return: a country (Country) or a city (CountryItem).
 */
public interface NamedItem {
}
