package app.place;

/**
 * Chooses which list, countries or cities, an adapter shows and filters.
 */
public enum PlaceType {
  TYPE_COUNTRY,
  TYPE_CITY
}
