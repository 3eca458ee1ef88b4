package net.talvezo.aw.launcher;

public interface LaunchListener {
    /**
     * sent is true once the intent was handed to the connection.
     */
    void onConnectionResult(boolean sent);
}
