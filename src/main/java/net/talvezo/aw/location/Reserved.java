/*
 * Empty package-private class with no fields, constructors or methods.
 */
package net.talvezo.aw.location;

class Reserved {
}
