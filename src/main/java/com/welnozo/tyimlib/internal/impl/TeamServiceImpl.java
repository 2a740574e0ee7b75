/*
 * Empty implementation of TeamService that adds no members of its own.
 */
package com.welnozo.tyimlib.internal.impl;

import com.welnozo.tyimlib.sdk.team.TeamService;

public class TeamServiceImpl implements TeamService {
}
