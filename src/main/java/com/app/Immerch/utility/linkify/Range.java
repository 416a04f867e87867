package com.app.Immerch.utility.linkify;

/**
 * A stretch of text, from start (inclusive) to end (exclusive).
 */
public class Range {

    public int start;

    public int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
