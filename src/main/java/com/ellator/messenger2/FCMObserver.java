package com.ellator.messenger2;

/**
 * Something that receives the chat pushes (the application) and hands them on to one listener.
 */
public interface FCMObserver {

    void register(OnPushListener pushListener);

    void unRegister(OnPushListener pushListener);

    interface OnPushListener {
        /**
         * @param message the push's extra key, for example "MSG"
         */
        void onReceiveNewPush(String message);
    }
}
