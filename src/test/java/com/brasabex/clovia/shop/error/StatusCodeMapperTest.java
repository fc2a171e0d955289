/*
 * Feeds StatusCodeMapper.mapError IOExceptions built from message text and checks the code for
 * each.
 */
package com.brasabex.clovia.shop.error;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/** The status lines the services' error mappings read. */
public class StatusCodeMapperTest {
    private final StatusCodeMapper mapper = new StatusCodeMapper();

    private int map(String message) {
        return mapper.mapError(new IOException(message));
    }

    @Test
    public void eachStatusLineGivesItsCode() {
        // An unresolved host maps to 0 and a refused connection to 500; a status line maps to its
        // own number.
        assertEquals(0, map("Unable to resolve host \"api.shop.example\""));
        assertEquals(400, map("400 BAD REQUEST"));
        assertEquals(401, map("401 UNAUTHORIZED"));
        assertEquals(404, map("404 NOT FOUND"));
        assertEquals(405, map("405 METHOD NOT ALLOWED"));
        assertEquals(500, map("Failed to connect to /127.0.0.1:1"));
    }
}
