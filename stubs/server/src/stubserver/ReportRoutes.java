package stubserver;

/** Routes of the daily report pages and history screens. */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(StubServer s) {
    }
}
