/*
 * Stand-in for kXML 1's org.kxml.Attribute, which no registry serves: a namespaced name and its
 * value, with only the members that org.kxml.io.AbstractXmlReader calls.
 */
package org.kxml;

public class Attribute {

    private final String namespace;
    private final String name;
    private final String value;

    public Attribute(String namespace, String name, String value) {
        this.namespace = namespace == null ? "" : namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
