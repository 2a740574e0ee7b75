/*
 * Holds height and weight as integers fixed in the constructor and read back only through the two
 * getters.
 */
package com.lorretra.sdk.bean;

/**
 * Height and weight stored on the watch.
 */
public class BodyData {
    private int height;
    private int weight;

    public BodyData(int height, int weight) {
        this.height = height;
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
