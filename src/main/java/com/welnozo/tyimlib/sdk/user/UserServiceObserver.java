/*
 * Lets callers add or remove Observer callbacks for user changes: a profile update, a whole
 * follow-list replacement, and single follow or unfollow events. Each method takes a flag that
 * picks adding or removing, so a registration is undone by the same call with false.
 */
package com.welnozo.tyimlib.sdk.user;

import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.Observer;

import java.util.List;

public interface UserServiceObserver {

    /**
     * 注册/注销用户信息变更观察者
     *
     * @param observer 观察者
     * @param register true 是注册/false 是注销
     */
    void observeUserInfoUpdated(Observer<TYIMUserInfo> observer, boolean register);

    /**
     * 注册/注销关注用户信息列表变更观察者
     *
     * @param observer 观察者
     * @param register true 是注册/false 是注销
     */
    void observeFollowListChanged(Observer<List<TYIMUserInfo>> observer, boolean register);

    /**
     * 注册/注销关注用户事件观察者
     *
     * @param observer 观察者
     * @param register true 是注册/false 是注销
     */
    void observeFollowUser(Observer<TYIMUserInfo> observer, boolean register);

    /**
     * 注册/注销取关用户事件观察者
     *
     * @param observer 观察者
     * @param register true 是注册/false 是注销
     */
    void observeUnfollowUser(Observer<TYIMUserInfo> observer, boolean register);
}
