/*
 * Provides shared sort helpers for recent sessions and messages, and null-aware equality checks
 * for user profiles and stat counters. The sort methods reorder the given list in place with
 * shared comparator instances and return that same list. The equality checks let callers skip
 * saving and broadcasting data that has not changed.
 */
package com.welnozo.tyimlib.internal.compare;

import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;
import com.welnozo.tyimlib.server.entity.user.StatInfo;

import java.util.Collections;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;

public class EntityComparer {
    /**
     * The comparators hold no state, so one instance of each serves every call.
     */
    private static final MessageTimeComparator messageComparator = new MessageTimeComparator();
    private static final SessionComparator sessionComparator = new SessionComparator();

    public static List<RecentSession> sortRecentSessions(List<RecentSession> list) {
        // Lists that CommonUtils reports as empty, or that hold one element, are returned as they
        // are; otherwise the list is sorted in place, so it must be mutable.
        if (!CommonUtils.isEmpty(list) && list.size() != 1) {
            Collections.sort(list, sessionComparator);
        }
        return list;
    }

    public static List<TYIMMessage> sortMessages(List<TYIMMessage> list) {
        // Oldest first by updateTime, with null messages placed before all others.
        if (!CommonUtils.isEmpty(list) && list.size() != 1) {
            Collections.sort(list, messageComparator);
        }
        return list;
    }

    /**
     * Two nulls count as equal and a single null as different. Six string fields are compared with
     * equals; type is not compared, so profiles that differ only in type count as the same.
     */
    public static boolean isSameUserInfo(TYIMUserInfo a, TYIMUserInfo b) {
        boolean isSame = true;

        // 首先检查是否同时为空
        if (a == null && b == null) {
            isSame = true;
        } else {
            if (a == null || b == null) {
                isSame = false;
            } else {
                try {
                    // 再检查各个成员属性
                    if (!a.userId.equals(b.userId) ||
                            !a.userName.equals(b.userName) ||
                            !a.avatarUrl.equals(b.avatarUrl) ||
                            !a.thumbAvatarUrl.equals(b.thumbAvatarUrl) ||
                            !a.backgroundImgUrl.equals(b.backgroundImgUrl) ||
                            !a.desc.equals(b.desc)) {

                        isSame = false;
                    }

                } catch (Exception e) {
                    // A null in any compared field makes the result false. A null on a throws and
                    // is caught here, and a null on b fails equals, so even two profiles that both
                    // lack desc count as different.
                    isSame = false;
                }
            }
        }

        return isSame;
    }

    /**
     * Same null rule as isSameUserInfo; the seven total counters are compared pairwise, and any
     * single mismatch marks the stats as different.
     */
    public static boolean isSameStatInfo(StatInfo a, StatInfo b) {
        boolean isSame = true;

        // 首先检查是否同时为空
        if (a == null && b == null) {
            isSame = true;
        } else {
            if (a == null || b == null) {
                isSame = false;
            } else {
                // 再检查各个字段
                if (a.getTotalReadCount() != b.getTotalReadCount() ||
                        a.getTotalCommentCount() != b.getTotalCommentCount() ||
                        a.getTotalUpCount() != b.getTotalUpCount() ||
                        a.getTotalDownCount() != b.getTotalDownCount() ||
                        a.getTotalShareCount() != b.getTotalShareCount() ||
                        a.getTotalFollowCount() != b.getTotalFollowCount() ||
                        a.getTotalArticleCount() != b.getTotalArticleCount()) {

                    isSame = false;
                }
            }
        }

        return isSame;
    }
}
