package net.talvezo.watch.time;

/**
 * Half of the day, set by TimeInfoProvider.refresh.
 */
public enum Meridiem {
    /**
     * The AM and PM label callbacks read this to pick active or inactive colours.
     */
    AM,
    PM
}
