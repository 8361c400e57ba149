// Stand-in for the app's REST server, which cannot be had: a small HTTP server on this machine that
// answers every endpoint of config.ApiEndpoints from what the app sends it, kept in memory. A profile
// POST makes a user with an id and a token; every other call needs "Authorization: Bearer <token>"
// (401 otherwise). Practices are stored, listed back in the shapes the app parses, edited and
// deleted; course goals are stored; profile and data requests are recorded and acknowledged. It
// depends on the JDK only. It reads HTTP itself on a plain socket, one request per connection,
// because the JDK's com.sun.net.httpserver refuses a request line holding a raw "|" (an Auth0
// subject, PUT users/auth0|...): the JVM's HTTP client sends it as it is, where Android's HTTP
// stack percent-encodes it.
//   As a program: java stubs/org/calvevex/server/StandInServer.java [port]   (default 8080, 0 = any)
//   In tests:     StandInServer server = StandInServer.start(0);
//                 ApiEndpoints.setBaseUrl(server.baseUrl()); ... server.stop();
package org.calvevex.server;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {

    // The course catalogue: the courses the app's screens name. Name, mala course, time goal in
    // hours, repetitions goal. A course's id is its place in this list, from 1 (the mala screen's
    // default course is 8, "Prostrations"; the timer screen's is 1, "Joy of Living 1").
    static final String[][] COURSES = {
            {"Joy of Living 1", "false", "30", "0"},
            {"Joy of Living 2", "false", "60", "0"},
            {"Joy of Living 3", "false", "90", "0"},
            {"Mindfulness", "false", "20", "0"},
            {"Nectar of the Path", "false", "100", "0"},
            {"Mandala", "true", "0", "111111"},
            {"Vajrasattva", "true", "0", "111111"},
            {"Prostrations", "true", "0", "111111"},
            {"White Tara Long", "true", "0", "100000"},
            {"Guru Yoga", "true", "0", "111111"},
            {"Tara", "true", "0", "100000"},
    };

    static final class User {
        int id;
        String token, email, sub, firstName, lastName;
        // Per course id: {initialSeconds, initialRepetitions}
        final Map<Integer, String[]> goals = new LinkedHashMap<>();
        // Per practice id: the fields as the app sent them
        final Map<Integer, Map<String, String>> timerPractices = new LinkedHashMap<>();
        final Map<Integer, Map<String, String>> malaPractices = new LinkedHashMap<>();
    }

    final ServerSocket socket;
    final List<User> users = new ArrayList<>();
    final List<Map<String, String>> requests = new ArrayList<>();
    int nextId = 1;

    StandInServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        new Thread(server::accept, "stand-in server").start();
        return server;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public String baseUrl() {
        return "http://localhost:" + socket.getLocalPort() + "/api/";
    }

    // The profile and data requests received so far, each with its "type" and the fields sent
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    // Takes each connection until stop() closes the socket
    void accept() {
        while (true) {
            try {
                Socket client = socket.accept();
                new Thread(() -> exchange(client)).start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    // One request: the request line, the headers, a body of Content-Length bytes; then the reply
    void exchange(Socket client) {
        try (client) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String path = URLDecoder.decode(requestLine[1].split("\\?")[0].replace("+", "%2B"), StandardCharsets.UTF_8);
            Object[] reply = handle(requestLine[0], path.substring("/api/".length()), new String(body, StandardCharsets.UTF_8),
                    headers.get("authorization"));
            byte[] bytes = json(reply[1]).getBytes(StandardCharsets.UTF_8);
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 " + reply[0] + (reply[0].equals(200) ? " OK" : " Error") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // The client went away, or sent no HTTP request
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    // Returns {status, reply}
    synchronized Object[] handle(String method, String path, String body, String authorization) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        User user = null;
        for (User u : users) {
            if (("Bearer " + u.token).equals(authorization)) {
                user = u;
            }
        }
        try {
            return answer(method, path, form, user);
        } catch (RuntimeException e) {
            // A missing or malformed field, or an unknown course
            return new Object[]{400, error("bad request: " + e)};
        }
    }

    // Returns {status, reply}
    Object[] answer(String method, String path, Map<String, String> form, User user) {
        String route = method + " " + path;
        if (route.equals("GET ping")) {
            return ok("online");
        }
        if (route.equals("POST users/profile")) {
            User known = findByEmail(form.get("email"));
            if (known == null) {
                known = newUser(form.get("email"), form.get("given_name"), form.get("family_name"));
                known.sub = form.get("sub");
            }
            return ok(List.of(userJson(known)));
        }
        if (route.equals("POST users/sign-up") || route.equals("POST users/register")) {
            if (findByEmail(form.get("email")) != null) {
                return new Object[]{409, error("email already registered")};
            }
            User created = form.containsKey("nameSurname")
                    ? newUser(form.get("email"), form.get("nameSurname"), "")
                    : newUser(form.get("email"), form.get("firstname"), form.get("lastname"));
            return ok(List.of(userJson(created)));
        }
        if (user == null) {
            return new Object[]{401, error("missing or unknown token")};
        }
        String[] parts = path.split("/");
        switch (method + " " + parts[0] + "/" + (parts.length > 1 ? parts[1] : "")) {
            case "GET users/me":
                return ok(List.of(userJson(user)));
            case "GET courses/user":
                if (parts.length < 3 || Integer.parseInt(parts[2]) != user.id) {
                    return new Object[]{403, error("not this user's courses")};
                }
                List<Object> courses = new ArrayList<>();
                for (int id = 1; id <= COURSES.length; id++) {
                    courses.add(courseJson(user, id));
                }
                return ok(courses);
            case "POST courses/goal":
                for (int id = 1; id <= COURSES.length; id++) {
                    if (relationshipId(user, id).equals(form.get("relationshipId"))) {
                        user.goals.put(id, new String[]{form.get("initialSeconds"), form.get("initialRepetitions")});
                        return ok(courseJson(user, id));
                    }
                }
                return new Object[]{404, error("no such relationship")};
            case "GET practices/mala":
            case "GET practices/timer": {
                boolean mala = parts[1].equals("mala");
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, Map<String, String>> e : (mala ? user.malaPractices : user.timerPractices).entrySet()) {
                    list.add(practiceJson(e.getKey(), e.getValue(), mala));
                }
                return ok(list);
            }
            case "POST practices/mala":
            case "POST practices/timer": {
                boolean mala = parts[1].equals("mala");
                Map<Integer, Map<String, String>> practices = mala ? user.malaPractices : user.timerPractices;
                int id;
                if (parts.length > 2 && parts[2].equals("update")) {
                    id = Integer.parseInt(form.get("id"));
                    if (!practices.containsKey(id)) {
                        return new Object[]{404, error("no such practice")};
                    }
                } else {
                    id = nextId++;
                }
                practiceJson(id, form, mala);  // checks the numbers and the course before storing
                practices.put(id, form);
                return ok(List.of(Map.of("id", id)));
            }
            case "DELETE practices/mala":
            case "DELETE practices/timer": {
                Map<Integer, Map<String, String>> practices = parts[1].equals("mala") ? user.malaPractices : user.timerPractices;
                if (parts.length < 3 || practices.remove(Integer.parseInt(parts[2])) == null) {
                    return new Object[]{404, error("no such practice")};
                }
                return ok("deleted");
            }
            case "PUT gdpr/correction":
            case "PUT gdpr/my-data":
            case "PUT gdpr/forget-me":
                form.put("type", parts[1]);
                requests.add(form);
                return ok("request received");
        }
        // A profile edit: PUT users/{userId}
        if (method.equals("PUT") && parts[0].equals("users") && parts.length == 2) {
            form.put("type", "profile");
            requests.add(form);
            user.firstName = form.get("firstName");
            user.lastName = form.get("lastName");
            return ok("profile updated");
        }
        return new Object[]{404, error("no such endpoint: " + method + " " + path)};
    }

    User findByEmail(String email) {
        for (User u : users) {
            if (u.email.equals(email)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String email, String firstName, String lastName) {
        User u = new User();
        u.id = nextId++;
        u.token = UUID.randomUUID().toString();
        u.email = email;
        u.firstName = firstName;
        u.lastName = lastName;
        users.add(u);
        return u;
    }

    static String relationshipId(User user, int courseId) {
        return String.valueOf(user.id * 100 + courseId);
    }

    static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("first_name", u.firstName);
        m.put("last_name", u.lastName);
        m.put("email", u.email);
        m.put("token", u.token);
        m.put("oauth_token", "");
        m.put("id_gluu", u.sub == null ? "" : u.sub);
        return m;
    }

    static Map<String, Object> courseJson(User user, int id) {
        String[] course = COURSES[id - 1];
        String[] goal = user.goals.getOrDefault(id, new String[]{"0", "0"});
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", course[0]);
        m.put("isMalaCourse", Boolean.parseBoolean(course[1]));
        m.put("timeGoal", course[2]);
        m.put("repetitionsGoal", course[3]);
        m.put("initialSeconds", goal[0]);
        m.put("initialRepetitions", goal[1]);
        m.put("relationshipId", relationshipId(user, id));
        return m;
    }

    // A practice as the app parses it; feeling and place come back capitalized ("HAPPY" -> "Happy")
    static Map<String, Object> practiceJson(int id, Map<String, String> p, boolean mala) {
        int courseId = Integer.parseInt(p.get(mala ? "course" : "courseId"));
        String[] course = COURSES[courseId - 1];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("dateString", p.get("date"));
        if (mala) {
            m.put("beads", Integer.parseInt(p.get("beads")));
            m.put("malaSize", Integer.parseInt(p.get("malaSize")));
        }
        m.put("elapsed", p.get("elapsed"));
        m.put("feelingString", capitalize(p.get("feeling")));
        m.put("placeString", capitalize(p.get("place")));
        m.put("notes", p.get("notes"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", courseId);
        c.put("name", course[0]);
        c.put("is_mala_course", Boolean.parseBoolean(course[1]));
        m.put("course", c);
        return m;
    }

    static String capitalize(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }

    static Object[] ok(Object response) {
        return new Object[]{200, Map.of("response", response)};
    }

    static Map<String, Object> error(String message) {
        return Map.of("error", message);
    }

    static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey().toString())).append(':').append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(item));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        sb.append('"');
        for (char ch : value.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }
}
