package com.weather.weathersam.models.search;

import java.io.Serializable;
import java.util.List;

/**
 * A serializable search reply: a key string and a list of SearchAddressEntity results that is null
 * by default.
 */
public class SearchAddress implements Serializable {

    public String key = "";
    public List<SearchAddressEntity> results;

}
