package net.talvezo.aw.intent_conn;

/**
 * A WearConnectionListener given to a connection by a component that only sends through it.
 */
public interface WearConnectionCallback extends WearConnectionListener {
}
