package app.model

/**
 * The city picker's entries (cities.json: country_id, name) are the CountryItem the adapter and the
 * screens take.
 */
typealias City = CountryItem
