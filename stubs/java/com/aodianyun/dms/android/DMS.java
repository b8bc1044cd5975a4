// Stand-in for the Aodianyun DMS Android SDK (a hosted MQTT chat service, not served by any registry):
// a small replacement on the served Eclipse Paho mqttv3 client that talks to an MQTT broker. The broker
// address is the system property app.mqtt (e.g. tcp://127.0.0.1:18830) when set. Callbacks are handed
// to the main thread, where the app's listeners touch views.
package com.aodianyun.dms.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class DMS {

    /** Used when app.mqtt is not set. */
    private static final String DEFAULT_BROKER = "tcp://127.0.0.1:1883";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static MqttAsyncClient client;
    private static MqttConnectOptions options;
    private static MqttCallback appCallback;

    /**
     * Creates the client for the given keys; one DMS link per app, so an earlier one is closed.
     */
    public static void init(Context context, String pubKey, String subKey, final MqttCallback callback) {
        closeQuietly();
        appCallback = callback;
        String broker = System.getProperty("app.mqtt");
        if (broker == null || broker.isEmpty()) {
            broker = DEFAULT_BROKER;
        }
        options = new MqttConnectOptions();
        options.setCleanSession(true);
        if (pubKey != null && !pubKey.isEmpty()) {
            options.setUserName(pubKey);
            options.setPassword(subKey == null ? new char[0] : subKey.toCharArray());
        }
        try {
            client = new MqttAsyncClient(broker, MqttAsyncClient.generateClientId(), new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException("DMS broker " + broker, e);
        }
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(final Throwable cause) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connectionLost(cause);
                    }
                });
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.messageArrived(topic, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliveryComplete(token);
                    }
                });
            }
        });
    }

    public static void connect(IMqttActionListener listener) throws MqttException {
        client.connect(options, null, onMain(listener));
    }

    public static void subscribe(String topic, IMqttActionListener listener) throws MqttException {
        client.subscribe(topic, 1, null, onMain(listener));
    }

    public static void unsubscribe(String topic, IMqttActionListener listener) throws MqttException {
        client.unsubscribe(topic, null, onMain(listener));
    }

    public static void publish(String topic, byte[] payload, IMqttActionListener listener) throws MqttException {
        client.publish(topic, payload, 1, false, null, onMain(listener));
    }

    /** Closes the link; once it is down the SDK tells the init callback (connectionLost). */
    public static void disconnect(final IMqttActionListener listener) throws MqttException {
        final MqttCallback lost = appCallback;
        client.disconnect(null, onMain(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                if (listener != null) {
                    listener.onSuccess(token);
                }
                lost.connectionLost(new MqttException(MqttException.REASON_CODE_CLIENT_DISCONNECTING));
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                if (listener != null) {
                    listener.onFailure(token, exception);
                }
            }
        }));
    }

    private static void closeQuietly() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnectForcibly(0, 1000);
            }
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        client = null;
    }

    /** Hands the listener's results to the main thread; a null listener stays null. */
    private static IMqttActionListener onMain(final IMqttActionListener listener) {
        if (listener == null) {
            return null;
        }
        return new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken token) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(token);
                    }
                });
            }

            @Override
            public void onFailure(final IMqttToken token, final Throwable exception) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(token, exception);
                    }
                });
            }
        };
    }
}
