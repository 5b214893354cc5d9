/*
 * Serializable pair of public ints, Count and Type, exposed to Gson.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class EmotionData implements Serializable{

    @Expose
    public int Count;
    @Expose
    public int Type;

}
