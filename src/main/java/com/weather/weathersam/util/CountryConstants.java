package com.weather.weathersam.util;

/**
 * Entries are compared case-insensitively with the language argument of loadLocalCitiesIfNeeded.
 */
public interface CountryConstants {
    //loaded city when user run for the first time
    String[] countries =
            {"Brazil", "China", "France", "Germany", "Indonesia", "Korea_South", "Malaysia",
                    "Mexico", "Portugal", "Russia", "Spain", "Sweden", "Thailand", "Turkey", "Vietnam"};
    // ISO 3166 codes of the countries above, in the same order: display names differ ("South Korea")
    String[] countryCodes =
            {"BR", "CN", "FR", "DE", "ID", "KR", "MY", "MX", "PT", "RU", "ES", "SE", "TH", "TR", "VN"};
}
