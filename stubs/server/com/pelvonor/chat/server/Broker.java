// Backend stand-in (test code only, never part of the app): the server's MQTT broker (Moquette) on
// 127.0.0.1, started and stopped with the backend. The app's message service (MsgService) logs in
// with uid and token and may only read its own topic "user/<uid>", where the backend publishes
// the messages its routes cause (JSON with a "type", e.g. {"type":"pop","data":"<PopBean JSON>"}).
package com.pelvonor.chat.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class Broker {
    private final Server server = new Server();
    private final int port;

    Broker(Backend b) throws IOException {
        // A free port taken here: with port 0, Moquette learns the port it bound later, on its own
        // thread, so an address read at once could name port 0.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "false");
        server.startServer(new MemoryConfig(config), List.of(), null, (clientId, uid, password) -> {
            synchronized (b) {
                Backend.User u = uid == null || password == null ? null : b.users.get(uid);
                return u != null && !u.token.isEmpty() && u.token.equals(new String(password, StandardCharsets.UTF_8));
            }
        }, new IAuthorizatorPolicy() {
            @Override
            public boolean canWrite(Topic topic, String uid, String clientId) {
                return false;
            }

            @Override
            public boolean canRead(Topic topic, String uid, String clientId) {
                return topic.toString().equals("user/" + uid);
            }
        });
    }

    int port() {
        return port;
    }

    /** Sends the message to the user's app, if it is connected (nothing is kept for later). */
    void publish(String uid, Map<String, Object> message) {
        byte[] payload = Backend.json(message).getBytes(StandardCharsets.UTF_8);
        server.internalPublish(MqttMessageBuilders.publish().topicName("user/" + uid).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload)).build(), "backend");
    }

    void stop() {
        server.stopServer();
    }
}
