package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Local server stand-in: the record store every service reads and writes. Records are JSON
 * objects in named tables, each with a string "id"; seed files fill tables at start, the app's
 * requests add the rest. Also keeps login tokens and uploaded files.
 */
public class Store {
    private final ObjectMapper mapper;
    private final Map<String, List<ObjectNode>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 100000;

    Store(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public ObjectMapper mapper() {
        return mapper;
    }

    public ObjectNode newRecord() {
        return mapper.createObjectNode();
    }

    /**
     * Adds the records of a seed resource: {"table": [{...}, ...], ...}.
     */
    public synchronized void load(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("seed not found: " + resource);
            JsonNode root = mapper.readTree(in);
            Iterator<Map.Entry<String, JsonNode>> it = root.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> table = it.next();
                for (JsonNode record : table.getValue()) {
                    insert(table.getKey(), (ObjectNode) record);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("bad seed " + resource, e);
        }
    }

    /** Stores the record (given an id when it has none) and returns it. */
    public synchronized ObjectNode insert(String table, ObjectNode record) {
        if (!record.hasNonNull("id")) {
            record.put("id", newId());
        }
        rows(table).add(record);
        return record;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized List<ObjectNode> all(String table) {
        return new ArrayList<>(rows(table));
    }

    public synchronized ObjectNode get(String table, String id) {
        return first(table, "id", id);
    }

    /** Rows whose field equals value (as text); a null value matches a missing field. */
    public synchronized List<ObjectNode> find(String table, String field, String value) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode row : rows(table)) {
            JsonNode node = row.get(field);
            String text = node == null || node.isNull() ? null : node.asText();
            if (value == null ? text == null : value.equals(text)) found.add(row);
        }
        return found;
    }

    public synchronized ObjectNode first(String table, String field, String value) {
        List<ObjectNode> found = find(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized boolean delete(String table, String id) {
        return rows(table).remove(get(table, id));
    }

    /** A new login token for the user. */
    public synchronized String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user a token was issued to, or null for an unknown token. */
    public synchronized String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    public synchronized void putFile(String id, byte[] bytes) {
        files.put(id, bytes);
    }

    public synchronized byte[] file(String id) {
        return files.get(id);
    }

    private List<ObjectNode> rows(String table) {
        List<ObjectNode> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }
}
