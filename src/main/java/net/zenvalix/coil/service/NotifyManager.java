package net.zenvalix.coil.service;

import net.zenvalix.coil.server.model.NotifyDashBoardModel;
import net.zenvalix.coil.server.type.EnumNotifyType;

/**
 * Keeps the last notification dashboard so every screen shows the same unread counts.
 */
public class NotifyManager {

    private static NotifyManager instance;
    private NotifyDashBoardModel dashboard;

    public static synchronized NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    /**
     * Null until the first Notify/Dashboard answer.
     */
    public NotifyDashBoardModel getDashboard() {
        return dashboard;
    }

    public void setDashboard(NotifyDashBoardModel dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Unread posts, messages, emotions and announcements together.
     */
    public int getTotalCount() {
        if (dashboard == null) {
            return 0;
        }
        return dashboard.getPostCount() + dashboard.getMessageCount() + dashboard.getEmotionCount()
                + dashboard.getAnnounceCount();
    }

    /**
     * Takes count read items of the type off the dashboard.
     */
    public void decrementCount(EnumNotifyType type, int count) {
        if (dashboard == null) {
            return;
        }
        if (type == EnumNotifyType.Post) {
            dashboard.setPostCount(Math.max(0, dashboard.getPostCount() - count));
        } else if (type == EnumNotifyType.Message) {
            dashboard.setMessageCount(Math.max(0, dashboard.getMessageCount() - count));
        } else if (type == EnumNotifyType.Emoticon) {
            dashboard.setEmotionCount(Math.max(0, dashboard.getEmotionCount() - count));
        } else if (type == EnumNotifyType.Announce) {
            dashboard.setAnnounceCount(Math.max(0, dashboard.getAnnounceCount() - count));
        }
    }
}
