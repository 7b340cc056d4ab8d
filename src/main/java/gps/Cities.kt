/*
 * Replaces null buttons and channel lists with empty ones in place, and returns the same list
 * rather than a copy.
 */
package gps

import com.bribevan.huaren.api.entity.CityEntity

/**
 * Readies a city list from the backend for the home screen, which reads each city's buttons and
 * channels without a null check: a city sent without them gets empty lists.
 */
fun List<CityEntity>.prepareCities(): List<CityEntity> {
    forEach {
        if (it.buttons == null) it.buttons = ArrayList()
        if (it.channel == null) it.channel = ArrayList()
    }
    return this
}
