/*
 * Days of the week in Monday-first order, so ordinal does not match Calendar.DAY_OF_WEEK. Each
 * constant carries a short and a long English name plus two more display names given as escapes,
 * all held in private fields.
 */
package net.talvezo.watch.time;

public enum Weekday {
    MONDAY ("Mon", "Monday", "\u6708", "\u6708\u66dc\u65e5"),
    TUESDAY ("Tue", "Tuesday", "\u706b", "\u706b\u66dc\u65e5"),
    WEDNESDAY ("Wed", "Wednesday", "\u6c34", "\u6c34\u66dc\u65e5"),
    THURSDAY ("Thu", "Thursday", "\u6728", "\u6728\u66dc\u65e5"),
    FRIDAY ("Fri", "Friday", "\u91d1", "\u91d1\u66dc\u65e5"),
    SATURDAY ("Sat", "Saturday", "\u571f", "\u571f\u66dc\u65e5"),
    SUNDAY ("Sun", "Sunday", "\u65e5", "\u65e5\u66dc\u65e5");

    private String shortName;
    private String longName;
    private String shortLocalName;
    private String longLocalName;

    Weekday(String shortName, String longName, String shortLocalName, String longLocalName) {
        this.shortName = shortName;
        this.longName = longName;
        this.shortLocalName = shortLocalName;
        this.longLocalName = longLocalName;
    }
}
