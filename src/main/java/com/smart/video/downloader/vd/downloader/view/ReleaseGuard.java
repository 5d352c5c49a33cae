/*
 * Flag that lets pooled objects detect use after release: FactoryPools sets it on release and
 * clears it on acquire, and assertNotReleased throws once it is set.
 */
package com.smart.video.downloader.vd.downloader.view;

/**
 * The constructor limits subclasses to this package.
 */
public abstract class ReleaseGuard {
    ReleaseGuard() {
    }

    public abstract void assertNotReleased();

    abstract void setReleased(boolean released);

    public static final class SimpleReleaseGuard extends ReleaseGuard {
        /**
         * Volatile so a release in one thread is seen by a check in another.
         */
        private volatile boolean released;

        public SimpleReleaseGuard() {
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
