/*
 * Creates a new Gson on each call; it maps only @Expose fields and uses the yyyy-MM-dd'T'HH:mm:ss
 * date format.
 */
package com.prirator.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

	public static Gson newGson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }
}
