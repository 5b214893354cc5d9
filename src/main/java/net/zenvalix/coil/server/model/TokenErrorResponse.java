/*
 * Holds the error and error_description strings, read from JSON keys with exactly those names.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class TokenErrorResponse {
    @Expose
    public String error;

    @Expose
    public String error_description;
}
