package com.smart.video.downloader.vd.downloader.view;

/**
 * The constructors limit subclasses to this package.
 */
public abstract class ReleaseGuard {
    private ReleaseGuard() {
    }

    ReleaseGuard(byte unused) {
        this();
    }

    public abstract void assertNotReleased();

    abstract void setReleased(boolean released);

    public static final class SimpleReleaseGuard extends ReleaseGuard {
        /**
         * Volatile, so a release on one thread is visible to assertNotReleased on another thread.
         */
        private volatile boolean released;

        public SimpleReleaseGuard() {
            super((byte) 0);
        }

        @Override
        public final void assertNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public final void setReleased(boolean released) {
            this.released = released;
        }
    }
}
