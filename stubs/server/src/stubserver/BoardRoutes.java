package stubserver;

/** Routes of the message board, newsletters, video feed. */
final class BoardRoutes {

    private BoardRoutes() {
    }

    static void register(StubServer s) {
    }
}
