// Stand-in for the vivo ad SDK: an ad's position id and size.
package com.vivo.mobilead.unified.base;

public class AdParams {
    final String positionId;
    int width;
    int height;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        /**
         * The policy is ignored here, whereas the vivo SDK applies it to the ad's video playback.
         */
        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            params.height = height;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
