package localserver;

/**
 * Local server stand-in: the service modules the gateway registers, one class per app module.
 */
final class Modules {
    static final ServiceModule[] ALL = {
            new BaseServices(),
            new AccountServices(),
            new MapServices(),
            new RoomServices(),
            new HosServices(),
            new CardServices(),
            new DocServices(),
            new ConsultServices(),
            new PresServices(),
            new MineServices(),
            new CheckupServices(),
    };
}
