/*
 * Wraps one integer target, fixed at construction and read back through getTarget.
 */
package com.lorretra.sdk.bean;

/**
 * The wearer's profile as a command argument: the daily step target.
 */
public class PersonInfo {
    private int target;

    public PersonInfo(int target) {
        this.target = target;
    }

    public int getTarget() {
        return target;
    }
}
