package stubserver;

/** Routes of the injury reports, staff picker, roster and attendance mode. */
final class InjuryRoutes {

    private InjuryRoutes() {
    }

    static void register(StubServer s) {
    }
}
