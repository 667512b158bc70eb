package app.model;

/**
 * A place the pickers list and return: a country (Option) or a city (CountryItem).
 */
public interface NamedItem {
}
