/*
 * Stand-in for kXML 1's org.kxml.PrefixMap, which no registry serves: one prefix binding chained
 * onto the bindings of the enclosing scope, with only the members that AbstractXmlReader calls.
 */
package org.kxml;

public class PrefixMap {

    /** The bindings every document starts with: "xml" and "xmlns" are predefined. */
    public static final PrefixMap DEFAULT = new PrefixMap(
            new PrefixMap(null, "xml", "http://www.w3.org/XML/1998/namespace"),
            "xmlns", "http://www.w3.org/2000/xmlns/");

    private final PrefixMap previous;
    private final String prefix;
    private final String namespace;

    public PrefixMap(PrefixMap previous, String prefix, String namespace) {
        this.previous = previous;
        this.prefix = prefix;
        this.namespace = namespace;
    }

    /** The namespace bound to the prefix in this scope or an enclosing one; null when unbound. */
    public String getNamespace(String prefix) {
        for (PrefixMap map = this; map != null; map = map.previous) {
            if (map.prefix.equals(prefix)) {
                return map.namespace;
            }
        }
        return null;
    }

    public String toString() {
        return previous == null ? prefix + "=" + namespace
                : previous + " " + prefix + "=" + namespace;
    }
}
