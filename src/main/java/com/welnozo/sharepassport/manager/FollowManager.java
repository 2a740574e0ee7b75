/*
 * Sends a follow or unfollow request through the UserService of TYIMClient and reports the outcome
 * as a FilterState event on the default EventBus. The event carries the user id, the requested
 * direction and a success flag. The single instance is created eagerly.
 */
package com.welnozo.sharepassport.manager;

import com.welnozo.sharepassport.event.state.FilterState;
import com.welnozo.tyimlib.sdk.RequestCallback;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import org.greenrobot.eventbus.EventBus;

public class FollowManager {
    private static final FollowManager INSTANCE = new FollowManager();

    public static FollowManager getInstance() {
        return INSTANCE;
    }

    private FollowManager() {}

    public void updateFollow(final boolean follow, final String userId) {
        // follow chooses between followUser and unfollowUser, and both requests share the one
        // callback below.
        UserService userService = TYIMClient.getService(UserService.class);
        (follow ? userService.followUser(userId) : userService.unfollowUser(userId)).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                // The success parameter is cast to Void, so a success is reported the same way
                // whatever the service returns.
                onSuccessVoid((Void) param);
            }

            public void onSuccessVoid(Void param) {
                EventBus.getDefault().post(new FilterState(userId, follow, true));
            }

            @Override
            public void onFailure(int tyCode) {
                // Failure and exception post the same false event, so subscribers get one
                // FilterState per request whichever way it ends.
                EventBus.getDefault().post(new FilterState(userId, follow, false));
            }

            @Override
            public void onException(Throwable cause) {
                EventBus.getDefault().post(new FilterState(userId, follow,false));
            }
        });
    }
}
