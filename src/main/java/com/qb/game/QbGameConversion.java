/*
 * Immutable conversion setting built by QbGameSdk.createConversion: type 1 selects the ad counter,
 * type 2 the rp counter, and threshold 0 means no deep conversion.
 */
package com.qb.game;

public class QbGameConversion {



    public final int id;
    public final String name;
    public final int type;
    public final int threshold;

    public QbGameConversion(int id, String name, int type, int threshold) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.threshold = threshold;
    }

    /**
     * type is left out of this text.
     */
    @Override
    public String toString() {
        return "QbGameConversion{" +
                "threshold=" + threshold +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
