package localserver;

/**
 * Local server stand-in: one gateway service. It returns a Reply, or any other object as the
 * reply's obj (null for a bare success).
 */
public interface Service {
    Object handle(ServiceCall call) throws ServiceError;
}
