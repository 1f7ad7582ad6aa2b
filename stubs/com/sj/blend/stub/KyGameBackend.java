package com.sj.blend.stub;

/** Stand-in for the KY SDK back end (not rebuilt): its routes on the local stand-in server. */
final class KyGameBackend {
    private KyGameBackend() {
    }

    static void register(StandInServer server) {
    }
}
