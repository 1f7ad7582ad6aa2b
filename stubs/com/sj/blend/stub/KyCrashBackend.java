package com.sj.blend.stub;

/** Stand-in for the KY SDK crash-log back end (not rebuilt): its routes on the local stand-in server. */
final class KyCrashBackend {
    private KyCrashBackend() {
    }

    static void register(StandInServer server) {
    }
}
