package localserver;

/**
 * Local server stand-in: a failed service call; the gateway answers it with the error envelope.
 */
public class ServiceError extends Exception {
    public final String code;

    public ServiceError(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
