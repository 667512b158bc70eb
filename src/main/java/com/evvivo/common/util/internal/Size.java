/*
 * Mutable integer width and height pair with value equality; because the fields are public,
 * changing one while the object is a hash key changes its hash.
 */
package com.evvivo.common.util.internal;

import com.evvivo.common.annotations.internal.PublicApi;

@PublicApi
public final class Size {

    public int width;
    public int height;

    @PublicApi
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof Size) {
            Size other = (Size) obj;
            return this.width == other.width && this.height == other.height;
        }

        return false;
    }

    @PublicApi
    public int getHeight() {
        return height;
    }

    @PublicApi
    public int getWidth() {
        return width;
    }

    /**
     * Example: width 1920 (0x780) rotates to 0x07800000, and XOR with height 1080 (0x438) gives
     * 0x07800438, so dimensions below 65536 never collide.
     */
    @Override
    public int hashCode() {
        // height combined with the width rotated by 16 bits
        return height ^ (width >>> 16 | width << 16);
    }
}
