package net.zenvalix.coil.event;

/**
 * Posted after a follow or unfollow of userId succeeded. followCount is the follower count the
 * poster knew at the time, 0 when it had none.
 */
public class FollowChangedEvent {
    private int userId;
    private boolean isFollow;
    private int followCount;

    public FollowChangedEvent(int userId, boolean isFollow, int followCount) {
        this.userId = userId;
        this.isFollow = isFollow;
        this.followCount = followCount;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
