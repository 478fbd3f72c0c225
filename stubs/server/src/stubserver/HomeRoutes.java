package stubserver;

/** Routes of the home timeline and side menu. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
    }
}
