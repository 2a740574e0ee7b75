package com.welnozo.tyimlib.sdk.team;

/**
 * 群服务
 */
public interface TeamService {
}
