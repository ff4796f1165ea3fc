/*
 * Plain value object for a seat display unit, made of type, subtype, ip and label, compared by all
 * four fields. TextUtils.equals treats two null strings as equal, and hashCode maps a null string
 * to 0, so equal objects get equal hashes. The fields are public and mutable, so changing one
 * changes the hash.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import android.text.TextUtils;

public class SeatDisplayLru {

    public int type;

    public int subtype;

    public String ip;

    public String label;

    /**
     * Multiplier applied once per field when hashCode folds the fields together.
     */
    private final int hashSeed = 17;

    @Override
    public String toString() {
        return SeatDisplayLru.class.getSimpleName() + "{" +
                "type:" + type +
                ", subtype:" + subtype +
                ", ip:" + ip +
                ", label:" + label +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SeatDisplayLru)) {
            return false;
        }
        SeatDisplayLru lru = (SeatDisplayLru) o;
        return this.type == lru.type
                && this.subtype == lru.subtype
                && TextUtils.equals(this.ip, lru.ip)
                && TextUtils.equals(this.label, lru.label);
    }

    @Override
    public int hashCode() {
        // Example: type 1, subtype 2, with ip and label null, gives ((1*17+2)*17+0)*17+0 = 5491.
        int result = type;
        result = result * hashSeed + subtype;
        result = result * hashSeed + (ip == null ? 0 : ip.hashCode());
        result = result * hashSeed + (label == null ? 0 : label.hashCode());
        return result;
    }
}
