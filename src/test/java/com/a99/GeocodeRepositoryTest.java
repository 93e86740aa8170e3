/*
 * Checks that reverse geocoding a "lat,lng" string lists the nearest address first, and that an
 * unparsable position yields no results.
 */
package com.a99;

import com.a99.rxplaces.GeocodeRepository;
import com.a99.rxplaces.GeocodeResult;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GeocodeRepositoryTest {

    @Test
    public void reverseGeocodingGivesTheNearestPlaceFirstAndRefusesBadInput() {
        List<GeocodeResult> results = GeocodeRepository.Companion.create("key")
                .reverseGeocode("-22.97,-43.18").toList().toBlocking().single();
        assertEquals("Praia de Copacabana 1702", results.get(0).getFormattedAddress());

        List<GeocodeResult> none = GeocodeRepository.Companion.create("key")
                .reverseGeocode("not a position").onErrorResumeNext(rx.Observable.<GeocodeResult>empty())
                .toList().toBlocking().single();
        assertTrue(none.isEmpty());
    }
}
