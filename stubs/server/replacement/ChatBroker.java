// The project's stand-in for the shop/live servers: the chat service (DMS) of the live rooms is an
// MQTT broker; this embeds the served Moquette broker on a loopback port with anonymous access.
package replacement;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.util.Properties;

public class ChatBroker {

    private Server server;
    private int port;

    /** Starts the broker on 127.0.0.1; port 0 picks a free port. */
    public void start(int wanted) throws IOException {
        port = wanted > 0 ? wanted : freePort();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("use_metrics", "false");
        props.setProperty("use_bugsnag", "false");
        props.setProperty("netty.epoll", "false");
        server = new Server();
        server.startServer(new MemoryConfig(props));
    }

    /** Publishes a message of the server itself (QoS 0) to the subscribers of a topic. */
    public void publish(String topic, String payload) {
        if (server == null) {
            return;
        }
        MqttPublishMessage message = MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build();
        server.internalPublish(message, "replacement-server");
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
