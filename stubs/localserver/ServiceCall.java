package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Local server stand-in: one request as a service sees it: the JSON body (or the text parts of a
 * multipart upload), the uploaded file, and the logged-in user the token names.
 */
public class ServiceCall {
    public final String service;
    public final ObjectNode body;
    public final String token;
    /** Id of the logged-in user, or null without a known token. */
    public final String userId;
    public final byte[] file;
    public final String fileName;
    private final LocalServer server;

    ServiceCall(LocalServer server, String service, ObjectNode body, String token, String userId,
                byte[] file, String fileName) {
        this.server = server;
        this.service = service;
        this.body = body;
        this.token = token;
        this.userId = userId;
        this.file = file;
        this.fileName = fileName;
    }

    public Store store() {
        return server.getStore();
    }

    public String baseUrl() {
        return server.getBaseUrl();
    }

    /** A text field of the body, or null when absent, null or empty. */
    public String text(String name) {
        JsonNode node = body.get(name);
        if (node == null || node.isNull()) return null;
        String value = node.isValueNode() ? node.asText() : node.toString();
        return value.isEmpty() ? null : value;
    }

    /** A text field the service cannot do without; its absence is bad input. */
    public String need(String name) throws ServiceError {
        String value = text(name);
        if (value == null) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "缺少参数：" + name);
        }
        return value;
    }

    public int intValue(String name, int absent) {
        JsonNode node = body.get(name);
        return node == null || !node.canConvertToInt() && !node.isTextual() ? absent : node.asInt(absent);
    }
}
