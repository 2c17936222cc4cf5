package localserver;

/**
 * Local server stand-in: the services of one app module. register() adds them with
 * server.add / server.addLoggedIn and may load the module's own seed file into server.getStore().
 */
public interface ServiceModule {
    void register(LocalServer server);
}
