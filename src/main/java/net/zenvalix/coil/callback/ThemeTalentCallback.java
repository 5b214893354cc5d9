package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.GetThemeTalentdListModel;

/**
 * Talent-list listener whose add and remove events carry both the list index and the talent id.
 */
public interface ThemeTalentCallback {
    void onTalentListSuccess(GetThemeTalentdListModel talentListModel);

    void onTalentAdded(int index, int id);

    void onTalentRemoved(int index, int id);

    void onFinish();
}
