// Backend stand-in (test code only, never part of the app): one request's parameters, read from
// the query, a form body, a JSON body or a multipart body, and the caller's session.
package com.pelvonor.chat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\""), FIELD_NAME = Pattern.compile(" name=\"([^\"]*)\"");
    final Backend backend;
    final HttpExchange exchange;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Uploaded files: name (as sent) -> bytes. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    private Backend.User caller;

    Call(Backend backend, HttpExchange exchange) {
        this.backend = backend;
        this.exchange = exchange;
        form(exchange.getRequestURI().getRawQuery());
        byte[] body;
        try {
            body = exchange.getRequestBody().readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (json != null) {
                json.forEach((key, value) -> {
                    if (value != null) {
                        add(key, value instanceof String ? (String) value : Backend.json(value));
                    }
                });
            }
        } else if (type.contains("multipart")) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        } else if (type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/") || type.contains("octet-stream")) {
            files.put("file", body);
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals), value = equals < 0 ? "" : pair.substring(equals + 1);
            add(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void multipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split), value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher file = FILE_NAME.matcher(head), field = FIELD_NAME.matcher(head);
            if (file.find()) {
                files.put(file.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else if (field.find()) {
                add(field.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private void add(String key, String value) {
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** The parameter's last value, or "". */
    String s(String key) {
        List<String> values = params.get(key);
        return values == null ? "" : values.get(values.size() - 1);
    }

    int i(String key) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The logged-in user named by the token parameter, or null. Looked up once; looked up again
     * only if a handler took the token away (user/close) or nobody held it.
     */
    Backend.User caller() {
        String token = s("token");
        if (caller == null || !caller.token.equals(token)) {
            caller = backend.byToken(token, u -> u.token);
        }
        return caller;
    }

    /** The logged-in user named by the token parameter. */
    Backend.User me() {
        Backend.User me = caller();
        if (me == null) {
            throw new Backend.Fail("uid_or_token_err", "Please log in again");
        }
        return me;
    }

    /** The user named by the parameter. */
    Backend.User user(String key) {
        return backend.user(s(key));
    }

    /**
     * The user a request is about: a value of "uid" other than the caller's own (the common
     * parameter uid and an own uid parameter share the name), else the caller.
     */
    Backend.User target() {
        Backend.User me = me();
        for (String uid : params.getOrDefault("uid", List.of())) {
            if (!uid.equals(me.id) && !uid.isEmpty()) {
                return backend.user(uid);
            }
        }
        return me;
    }
}
