/*
 * Value key made of two required classes and an optional third, with equals and hashCode covering
 * all three so it can serve as a map key. setClasses lets an instance be refilled; a key changed
 * after going into a hash map is no longer found under its new hash. equals and hashCode
 * dereference first and second, so both have to be set before a key is compared or hashed, and the
 * no-argument constructor leaves them null.
 */
package com.smart.video.downloader.vd.downloader.view;

import com.bumptech.glide.util.Util;

public final class MultiClassKey {
    private Class<?> first;
    private Class<?> second;
    private Class<?> third;

    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second) {
        this.setClasses(first, second, null);
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        this.setClasses(first, second, third);
    }

    public final void setClasses(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (other == null) {
            result = false;
        } else {
            if (this.getClass() != other.getClass()) {
                return false;
            }

            MultiClassKey key = (MultiClassKey) other;
            // this.first has to be non-null here; key.first may be null and then simply compares
            // unequal.
            if (!this.first.equals(key.first)) {
                return false;
            }

            if (!this.second.equals(key.second)) {
                return false;
            }

            // Unlike the first two, the third class may be null on either side.
            if (!Util.bothNullOrEqual(this.third, key.third)) {
                return false;
            }

            result = true;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Example: first hashing to 1, second to 2 and a null third gives (1 * 31 + 2) * 31 + 0 =
        // 1023.
        int hash = (this.first.hashCode() * 31 + this.second.hashCode()) * 31;
        int thirdHash;
        if (this.third != null) {
            thirdHash = this.third.hashCode();
        } else {
            thirdHash = 0;
        }

        return hash + thirdHash;
    }

    @Override
    public final String toString() {
        // The third class is left out of the text.
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }
}
