package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Local server stand-in: the maps module's service, the track service the gateway passes on
 * (smarthos.track.latestpoint: the latest point of an entity, such as a nurse on her way, up to
 * params.end_time, as the track service's JSON text). Points are rows of "trackPoint"
 * (entity_name, latitude, longitude, loc_time in seconds). Seed: /localserver/maps.json.
 */
public class MapServices implements ServiceModule {

    @Override
    public void register(LocalServer server) {
        server.getStore().load("/localserver/maps.json");
        server.addLoggedIn("smarthos.track.latestpoint", this::latestPoint);
    }

    private Object latestPoint(ServiceCall call) throws ServiceError {
        JsonNode params = call.body.path("params");
        String entity = params.path("entity_name").asText("");
        if (entity.isEmpty()) {
            throw new ServiceError(LocalServer.CODE_BAD_INPUT, "缺少参数：entity_name");
        }
        long end = params.path("end_time").asLong(Long.MAX_VALUE);
        ObjectNode latest = null;
        for (ObjectNode point : call.store().find("trackPoint", "entity_name", entity)) {
            long time = point.path("loc_time").asLong();
            if (time <= end && (latest == null || time > latest.path("loc_time").asLong())) {
                latest = point;
            }
        }
        if (latest == null) {
            throw new ServiceError(LocalServer.CODE_NOT_FOUND, "没有该实体的轨迹点");
        }
        ObjectNode answer = call.store().newRecord();
        answer.put("status", 0);
        answer.put("message", "成功");
        answer.set("latest_point", latest);
        return answer.toString();
    }
}
