package com.fourmob.tilteffect;

    public final class R {
        private R() {
        }
    }
