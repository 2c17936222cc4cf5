package localserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Local server stand-in for the app's gateway: JSON POSTs to "/" on 127.0.0.1, dispatched on the
 * body's "service" to the services the modules in Modules register. Replies use the app's
 * envelope: {"code":"0", "obj", "list", "page", "token"} on success, {"code", "msg"} on failure;
 * "00000010" means the token is missing or unknown for a service that needs a login. Uploaded
 * files are served back by GET /files/{id}, the seed's files (such as ad pictures, resources under
 * /localserver/files) by GET of their path; other GETs answer 404.
 */
public class LocalServer {
    public static final String CODE_OK = "0";
    public static final String CODE_BAD_INPUT = "00000001";
    public static final String CODE_UNKNOWN_SERVICE = "00000002";
    public static final String CODE_NOT_FOUND = "00000003";
    public static final String CODE_TOKEN_INVALID = "00000010";

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final Store store = new Store(mapper);
    private final Map<String, Service> services = new HashMap<>();
    private final Set<String> loggedIn = new HashSet<>();
    private HttpServer http;
    private String baseUrl;

    /**
     * Starts a server on the given port of 127.0.0.1 (0: any free port) with every module's
     * services and seed data.
     */
    public static LocalServer start(int port) throws IOException {
        LocalServer server = new LocalServer();
        for (ServiceModule module : Modules.ALL) {
            module.register(server);
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        server.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Store getStore() {
        return store;
    }

    /** Adds a service anyone may call. */
    public void add(String service, Service handler) {
        services.put(service, handler);
    }

    /** Adds a service that needs the token of a logged-in user. */
    public void addLoggedIn(String service, Service handler) {
        services.put(service, handler);
        loggedIn.add(service);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] file = path.startsWith("/files/") ? store.file(path.substring("/files/".length())) : seedFile(path);
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            send(exchange, 200, mapper.writeValueAsBytes(dispatch(exchange)), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0], null);
        }
    }

    private ObjectNode dispatch(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        ObjectNode body;
        Multipart.Part file = null;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            Multipart multipart = new Multipart(raw, contentType);
            body = mapper.createObjectNode();
            for (Multipart.Part part : multipart.parts) {
                if (part.fileName != null) {
                    file = part;
                } else {
                    body.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        } else {
            JsonNode json;
            try {
                json = mapper.readTree(raw);
            } catch (IOException e) {
                json = null;
            }
            if (!(json instanceof ObjectNode)) {
                return failure(CODE_BAD_INPUT, "请求格式错误");
            }
            body = (ObjectNode) json;
        }
        String serviceName = body.path("service").asText(null);
        Service service = serviceName == null ? null : services.get(serviceName);
        if (service == null) {
            return failure(CODE_UNKNOWN_SERVICE, "未知的服务：" + serviceName);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        String userId = store.userOf(token);
        if (userId == null && loggedIn.contains(serviceName)) {
            return failure(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        ServiceCall call = new ServiceCall(this, serviceName, body, token, userId,
                file == null ? null : file.data, file == null ? null : file.fileName);
        try {
            return success(service.handle(call));
        } catch (ServiceError e) {
            return failure(e.code, e.getMessage());
        }
    }

    private ObjectNode success(Object result) {
        Reply reply = result instanceof Reply ? (Reply) result : Reply.obj(result);
        ObjectNode envelope = mapper.createObjectNode();
        envelope.put("code", CODE_OK);
        if (reply.obj != null) envelope.set("obj", mapper.valueToTree(reply.obj));
        if (reply.list != null) envelope.set("list", mapper.valueToTree(reply.list));
        if (reply.page != null) {
            ObjectNode page = envelope.putObject("page");
            page.put("pageNo", reply.page[0]);
            page.put("pageSize", reply.page[1]);
            page.put("total", reply.page[2]);
        }
        if (reply.token != null) envelope.put("token", reply.token);
        for (Map.Entry<String, Object> field : reply.fields.entrySet()) {
            envelope.set(field.getKey(), mapper.valueToTree(field.getValue()));
        }
        return envelope;
    }

    private ObjectNode failure(String code, String msg) {
        ObjectNode envelope = mapper.createObjectNode();
        envelope.put("code", code);
        envelope.put("msg", msg);
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] seedFile(String path) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream("/localserver/files" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
