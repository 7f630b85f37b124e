/*
 * Immutable holder of four values of any types, with equality, hashing and toString over all four
 * in order.
 */
package net.priletro.traceroute;

import kotlin.jvm.internal.Intrinsics;

public final class Tuple4<T1, T2, T3, T4> {
    private final T1 _1;
    private final T2 _2;
    private final T3 _3;
    private final T4 _4;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Type arguments are not checked, only the four values, so tuples with equal values
            // are equal whatever their declared types.
            if (other instanceof Tuple4) {
                Tuple4 tuple = (Tuple4) other;
                if (Intrinsics.areEqual(this._1, tuple._1) && Intrinsics.areEqual(this._2, tuple._2) && Intrinsics.areEqual(this._3, tuple._3) && Intrinsics.areEqual(this._4, tuple._4)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        T1 first = this._1;
        // Folds the four hashes with a factor of 31, nulls as 0: values 1, 2, 3, 4 give
        // ((1*31+2)*31+3)*31+4 = 31810, and all nulls give 0.
        int result = (first != null ? first.hashCode() : 0) * 31;
        T2 second = this._2;
        result = (result + (second != null ? second.hashCode() : 0)) * 31;
        T3 third = this._3;
        result = (result + (third != null ? third.hashCode() : 0)) * 31;
        T4 fourth = this._4;
        return result + (fourth != null ? fourth.hashCode() : 0);
    }

    public final T1 getFirst() {
        return this._1;
    }

    public final T2 getSecond() {
        return this._2;
    }

    public final T3 getThird() {
        return this._3;
    }

    public final T4 getFourth() {
        return this._4;
    }

    @Override
    public String toString() {
        return "Tuple4(_1=" + this._1 + ", _2=" + this._2 + ", _3=" + this._3 + ", _4=" + this._4 + ")";
    }

    /**
     * Stores the references as given; null is allowed for every component.
     */
    public Tuple4(T1 _1, T2 _2, T3 _3, T4 _4) {
        this._1 = _1;
        this._2 = _2;
        this._3 = _3;
        this._4 = _4;
    }
}
