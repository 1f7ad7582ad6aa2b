package com.sj.blend.stub;

/** Stand-in for the fusion framework's back end (not rebuilt): its routes on the local stand-in server. */
final class RhBackend {
    private RhBackend() {
    }

    static void register(StandInServer server) {
    }
}
