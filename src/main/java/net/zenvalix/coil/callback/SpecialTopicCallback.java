package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.SpecialTopicViewModel;

/**
 * Delivers a loaded special topic view model, plus a separate finish hook.
 */
public interface SpecialTopicCallback {
    void onTopicSuccess(SpecialTopicViewModel result);

    void onFinish();
}
