/*
 * One public ThemeId int exposed to Gson, 0 until assigned.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class GetThemeTalentListBinding {

    @Expose
    public int ThemeId;

}
