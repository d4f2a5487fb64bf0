package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * The interactive session endpoints, interactive/load, ask, upvote and answer. Sessions are found
 * by the request's templateId and moduleId. Questions, votes and answers are seeded from
 * interactive.json in the server's data directory and kept in memory, votes and answers per
 * deviceId. An unknown session or question answers {"response":404}.
 */
final class InteractiveEndpoints {

    private final JSONArray sessions;

    private InteractiveEndpoints(JSONArray sessions) {
        this.sessions = sessions;
    }

    static void register(StubServer server) {
        final InteractiveEndpoints endpoints;
        try {
            byte[] data = Files.readAllBytes(new File(server.dataDir, "interactive.json").toPath());
            endpoints = new InteractiveEndpoints(new JSONObject(new String(data, "UTF-8")).getJSONArray("sessions"));
        } catch (Exception e) {
            throw new IllegalStateException("interactive.json", e);
        }
        for (final String action : new String[]{ "load", "ask", "upvote", "answer" }) {
            server.handle("interactive/" + action, exchange -> endpoints.handle(action, exchange));
        }
    }

    private synchronized void handle(String action, HttpExchange exchange) throws IOException {
        try {
            StubServer.sendJson(exchange, reply(action, StubServer.readJson(exchange)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private JSONObject reply(String action, JSONObject request) throws JSONException {
        JSONObject session = find(sessions, null, request);
        if (session == null) {
            return new JSONObject().put("response", 404);
        }
        String device = request.optString("deviceId");
        JSONArray questions = session.getJSONArray("questions");

        if (action.equals("load")) {
            return load(session, device);
        }
        if (action.equals("ask")) {
            // Asked questions are anonymous: the request carries no name.
            questions.put(new JSONObject().put("id", "q" + (questions.length() + 1)).put("question", request.optString("text"))
                    .put("askerId", device)
                    .put("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("upvotes", new JSONObject()));
            return new JSONObject().put("response", 200);
        }

        JSONObject target = find(session.getJSONArray(action.equals("upvote") ? "questions" : "polls"), request.optString("questionId"), null);
        if (target == null) {
            return new JSONObject().put("response", 404);
        }
        if (action.equals("upvote")) {
            // One vote a device: a repeated upvote changes nothing.
            target.getJSONObject("upvotes").put(device, true);
        } else {
            // A device's later answer replaces its earlier one.
            target.getJSONObject("answers").put(device, request.optInt("answer"));
        }
        return new JSONObject().put("response", 200);
    }

    /**
     * A session by the request's templateId and moduleId, or an entry of a list by id.
     */
    private static JSONObject find(JSONArray list, String id, JSONObject request) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (id != null ? id.equals(entry.optString("id"))
                    : entry.optInt("templateId") == request.optInt("templateId") && entry.optInt("moduleId") == request.optInt("moduleId")) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The session as the asking device sees it: each question with its upvoteCount and whether
     * this device upvoted it; each poll with whether this device answered and its results, the
     * fraction of answers per option (segmented 0 and 1, star 1 to 5).
     */
    private static JSONObject load(JSONObject session, String device) throws JSONException {
        JSONArray questions = new JSONArray();
        JSONArray source = session.getJSONArray("questions");
        for (int i = 0; i < source.length(); i++) {
            JSONObject question = new JSONObject(source.getJSONObject(i).toString());
            JSONObject upvotes = (JSONObject) question.remove("upvotes");
            questions.put(question.put("upvoteCount", upvotes.length()).put("upvoted", upvotes.has(device)));
        }

        JSONArray polls = new JSONArray();
        source = session.getJSONArray("polls");
        for (int i = 0; i < source.length(); i++) {
            JSONObject poll = new JSONObject(source.getJSONObject(i).toString());
            JSONObject answers = (JSONObject) poll.remove("answers");
            boolean star = "star".equals(poll.optString("type"));
            int first = star ? 1 : 0;
            int[] counts = new int[star ? 5 : 2];
            for (Iterator<String> keys = answers.keys(); keys.hasNext(); ) {
                int answer = answers.getInt(keys.next()) - first;
                if (answer >= 0 && answer < counts.length) {
                    counts[answer]++;
                }
            }
            JSONArray results = new JSONArray();
            for (int count : counts) {
                results.put(answers.length() == 0 ? 0.0 : (double) count / answers.length());
            }
            polls.put(poll.put("answered", answers.has(device)).put("results", results));
        }
        return new JSONObject().put("response", 200).put("questions", questions).put("polls", polls);
    }
}
