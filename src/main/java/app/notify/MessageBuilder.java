package app.notify;

import com.wellavik.livebroadcast.common.FragmentConfig;

/**
 * Status values go through setType. 1, 2 and 3 match the connected, failed and chat-subscribed
 * ids posted by DmsConnection.
 */
public class MessageBuilder extends FragmentConfig {
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_SUBSCRIBED = 3;

    public @interface MessageType {
    }

    @Override
    public FragmentConfig setType(@MessageType int type) {
        super.setType(type);
        return this;
    }

    public static MessageBuilder create() {
        return new MessageBuilder();
    }

}
