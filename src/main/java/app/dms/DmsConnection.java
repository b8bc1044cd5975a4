/*
 * Connects to the DMS MQTT service, subscribes to one chat topic and a fixed notice topic, and
 * relays what happens over RxBus. The constructor runs init and then connect, and the two
 * subscriptions are made, chat first, only after a successful connect. Connection, loss and
 * subscription results are posted as DmsEvent values with type numbers 1 to 6. Arriving messages
 * are parsed from JSON into ChatMessage or ErrorResult according to their topic and posted as
 * well. publish sends on the chat topic, and disconnect unsubscribes both topics before closing.
 */
package app.dms;

import android.os.Bundle;
import android.util.Log;

import com.aodianyun.dms.android.DMS;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.entity.ErrorResult;
import com.wellavik.livebroadcast.utils.JsonUtils;
import com.pridalin.mall.global.SPMobileApplication;

import app.event.RxBus;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Mqtt 的连接和 topic 的订阅
 */
public class DmsConnection {


    private String appSecret = "";
    private String appId = "";
    private String userName = "";
    private String topic;  //评论topic
    /**
     * A fixed notice topic; unlike topic, it is not passed in.
     */
    private String noticeTopic = "sys/notify/lss"; //业务通知topic

    public DmsConnection(String topic, String appId, String appSecret, String userName) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.userName = userName;
        this.topic = topic;
        // Connecting starts inside the constructor, so the events it posts can arrive before the
        // caller has done anything else with this object.
        initClient();
    }

    private void initClient() {
        DMS.init(SPMobileApplication.getInstance(), appId, appSecret, new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                Log.i("dms", "connectionLost");
                //发送DMS断连事件
                RxBus.getInstance().post(DmsEvent.create().setType(2));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // These are two independent checks: a message is parsed into the class that
                // matches its topic, and a message on neither topic is dropped.
                if (DmsConnection.this.topic.equals(topic)) {
                    ChatMessage msg = JsonUtils.fromJson(message.toString(), ChatMessage.class);
                    RxBus.getInstance().post(msg);
                }

                if (noticeTopic.equals(topic)) {
                    ErrorResult noticeMsg = JsonUtils.fromJson(message.toString(), ErrorResult.class);
                    RxBus.getInstance().post(noticeMsg);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Log.i("dms", "deliveryComplete");
            }
        });

        connect();
    }

    private void connect() {
        try {
            DMS.connect(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    //连接成功后进行评论topic和Notice topic订阅
                    Log.i("connect dms success", " ");
                    //发送DMS链接事件
                    RxBus.getInstance().post(DmsEvent.create().setType(1));
                    // Subscriptions are sent only from this success path, so a failed connect
                    // leaves both topics unsubscribed, and nothing here retries.
                    subscribeChatTopic();
                    subscribeNoticeTopic();
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Log.i("failed", throwable.toString());

                    //发送断开事件
                    RxBus.getInstance().post(DmsEvent.create().setType(2));

                }
            });
        } catch (MqttException e) {
            // An MqttException from starting the connect is only printed; no DmsEvent is posted,
            // so listeners get neither type 1 nor type 2 in that case.
            e.printStackTrace();
        }
    }

    /**
     * 订阅评论topic
     */
    private void subscribeChatTopic() {

        try {
            // With a null topic, no subscribe call is made and no type 3 or 4 event is posted.
            if (null != topic) {
                DMS.subscribe(topic, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        Log.i("SubscribeTopic", "onSuccess");

                        //发送topic订阅成功的事件
                        RxBus.getInstance().post(DmsEvent.create().setType(3));

                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        Log.i("SubscribeTopic", "onFailure");

                        //发送topic订阅失败的事件
                        RxBus.getInstance().post(DmsEvent.create().setType(4));

                    }
                });
            }

        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    /**
     * 订阅 Notice topic
     */
    private void subscribeNoticeTopic() {

        try {
            // This checks the chat topic, not noticeTopic, so a null chat topic also skips the
            // notice subscription.
            if (null != topic) {
                DMS.subscribe(noticeTopic, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        Log.i("SubscribeTopic", "onSuccess");

                        Bundle args = new Bundle();
                        // Results for the notice topic carry a Bundle whose "topic" key is set to
                        // "LSSTopic"; the chat-topic events (types 3 and 4) have no arguments.
                        args.putString("topic", "LSSTopic");

                        //发送topic订阅成功的事件
                        RxBus.getInstance().post(DmsEvent.create()
                                .setType(5)
                                .setArguments(args));
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        Log.i("SubscribeTopic", "onFailure");

                        Bundle args = new Bundle();
                        args.putString("topic", "LSSTopic");

                        //发送topic订阅失败的事件
                        RxBus.getInstance().post(DmsEvent.create()
                                .setType(6)
                                .setArguments(args));

                    }
                });
            }

        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    /**
     * 消息发布
     */
    public void publish(String requestMessage) {

        try {
            // The text is sent as UTF-8 bytes on the chat topic. Success or failure of delivery is
            // only logged and is not reported back to the caller.
            byte[] encodedPayload = requestMessage.getBytes("UTF-8");
            try {
                DMS.publish(topic, encodedPayload, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        Log.i("dms", "publish message success");
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        Log.i("dms", "publish message failure");
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public void disconnect() {

        try {
            // Both topics are unsubscribed before disconnecting, with null listeners, so
            // completion is not observed. An exception from any call is printed and skips the
            // calls after it.
            DMS.unsubscribe(topic, null);
            DMS.unsubscribe(noticeTopic, null);
            DMS.disconnect(null);
        } catch (final MqttException e) {
            e.printStackTrace();
        }
    }

}
