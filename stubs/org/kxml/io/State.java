/*
 * Stand-in for kXML 1's org.kxml.io.State, which no registry serves: one entry of the reader's
 * tag stack, with the fields that AbstractXmlReader reads and writes.
 */
package org.kxml.io;

import org.kxml.PrefixMap;

class State {

    State prev;
    PrefixMap prefixMap;
    String tag;
    String name;
    String namespace;

    State(State prev, PrefixMap prefixMap, String tag) {
        this.prev = prev;
        this.prefixMap = prefixMap;
        this.tag = tag;
    }
}
