/*
 * Gson-mapped holder for one FeedbackId int, 0 when not set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class ServiceDetailBinding {
    @Expose
    public int FeedbackId;
}
