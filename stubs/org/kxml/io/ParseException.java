/*
 * Stand-in for kXML 1's org.kxml.io.ParseException, which no registry serves: the error that
 * AbstractXmlReader throws, carrying the position it was found at.
 */
package org.kxml.io;

import java.io.IOException;

public class ParseException extends IOException {

    public ParseException(String msg, Exception chained, int line, int column) {
        super(line == -1 ? msg : msg + " @" + line + ":" + column, chained);
    }
}
