/*
 * Identifies a conversation by its type and peer id; CoreStateStore finds a recent session's row
 * by this equality.
 */
package com.welnozo.tyimlib.core.model;

/**
 * A conversation: sessionType 1 is a chat with the user sessionId, 3 the broadcasts of the
 * followed share user sessionId. Sessions are equal by value.
 */
public class TYIMSession {

    public int sessionType;

    public String sessionId;

    public TYIMSession(int sessionType, String sessionId) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TYIMSession && sessionType == ((TYIMSession) o).sessionType
                && sessionId != null && sessionId.equals(((TYIMSession) o).sessionId);
    }

    @Override
    public int hashCode() {
        // Mixes the type into the id's hash, so type 1 and type 3 sessions with the same sessionId
        // usually hash apart; a null id hashes as 0.
        return sessionType * 31 + (sessionId == null ? 0 : sessionId.hashCode());
    }
}
