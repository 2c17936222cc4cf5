package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local server stand-in: the parts of a success envelope a service fills (obj, list, page, token).
 */
public class Reply {
    Object obj;
    List<?> list;
    int[] page;
    String token;
    final Map<String, Object> fields = new LinkedHashMap<>();

    public static Reply obj(Object obj) {
        Reply reply = new Reply();
        reply.obj = obj;
        return reply;
    }

    public static Reply list(List<?> list) {
        Reply reply = new Reply();
        reply.list = list;
        return reply;
    }

    /**
     * The page the request asks for (pageNo, pageSize; 1 and 20 when absent) of all rows.
     */
    public static Reply page(List<?> all, ServiceCall call) {
        int pageNo = Math.max(1, call.intValue("pageNo", 1));
        int pageSize = Math.max(1, call.intValue("pageSize", 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Reply reply = list(new ArrayList<>(all.subList(from, to)));
        reply.page = new int[]{pageNo, pageSize, all.size()};
        return reply;
    }

    public Reply token(String token) {
        this.token = token;
        return this;
    }

    /** Another top-level field of the envelope (some replies carry data beside obj and list). */
    public Reply with(String name, Object value) {
        fields.put(name, value);
        return this;
    }
}
