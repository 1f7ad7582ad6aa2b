package com.sj.blend.stub;

/** Stand-in for the SJ SDK back end (not rebuilt): its routes on the local stand-in server. */
final class SjInitBackend {
    private SjInitBackend() {
    }

    static void register(StandInServer server) {
    }
}
