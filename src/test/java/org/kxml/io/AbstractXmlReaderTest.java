/*
 * Tests the reader's shared logic by driving it from a subclass whose nextImpl replays prepared
 * events instead of tokenizing text. The base class is left to resolve prefixes, drop namespace
 * declarations, join text, check tags and skip events. Events of type 64 and 16 carry a name, 128
 * carries text, and 8 is the last event of the prepared document.
 */
package org.kxml.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.kxml.Attribute;

public class AbstractXmlReaderTest {

    /** Feeds prepared events, as a tokenizer subclass would: {type, name or text, attributes...}. */
    static class EventReader extends AbstractXmlReader {
        private final Object[][] events;
        private int pos;

        EventReader(Object[]... events) {
            this.events = events;
        }

        protected void nextImpl() throws IOException {
            // Each call uses up one prepared event. Calling it after the last event would run past
            // the end of the array.
            Object[] e = events[pos++];
            // Only the raw prefixed name is set here, and namespace is reset to null, so any
            // namespace the getters report comes from the base class.
            type = (Integer) e[0];
            namespace = null;
            name = type == 64 || type == 16 ? (String) e[1] : null;
            text = type == 128 ? (String) e[1] : null;
            attributeCount = 0;
            // Attributes are read as name/value pairs from index 2 onward. An odd value left over
            // at the end is ignored.
            for (int i = 2; i + 1 < e.length; i += 2) {
                attributes[attributeCount++] = new Attribute(null, (String) e[i], (String) e[i + 1]);
            }
        }
    }

    private static EventReader document() {
        return new EventReader(
                new Object[] {64, "p:ship", "xmlns:p", "urn:fleet", "p:id", "7", "size", "4"},
                new Object[] {128, "Cruiser "},
                new Object[] {128, "two"},
                new Object[] {16, "p:ship"},
                new Object[] {8, null});
    }

    @Test
    public void startTagResolvesPrefixesAndDropsDeclarations() throws IOException {
        EventReader reader = document();
        assertEquals(64, reader.next());
        assertEquals("ship", reader.getName());
        assertEquals("urn:fleet", reader.getNamespace());
        assertEquals(2, reader.getAttributeCount());
        assertEquals("7", reader.getAttribute("urn:fleet", "id").getValue());
        assertEquals("4", reader.getValue("size"));
        assertNull(reader.getAttribute("xmlns:p"));

        reader.next();
        // readText joins the two text events, "Cruiser " and "two", and leaves the reader on the
        // end tag, which require then checks.
        assertEquals("Cruiser two", reader.readText());
        reader.require(16, "urn:fleet", "ship");
        // From the end tag, skip moves on to the end of the document, which is type 8.
        assertEquals(8, reader.skip());
    }

    @Test
    public void requireFailsOnAnotherTag() throws IOException {
        EventReader reader = document();
        reader.next();
        try {
            // The current event is a start tag, but the name is different, so require must throw
            // ParseException.
            reader.require(64, "urn:fleet", "port");
            fail("require accepted the wrong tag");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void skipPassesOverText() throws IOException {
        EventReader reader = document();
        reader.next();
        // From the start tag, each call moves one event on and returns that event's type. The two
        // text events are therefore returned one at a time, and the third call stops at the end
        // tag.
        assertEquals(128, reader.skip());
        assertEquals(128, reader.skip());
        assertEquals(16, reader.skip());
    }

    @Test(expected = ParseException.class)
    public void unboundPrefixIsAnError() throws IOException {
        // The prefix q is not bound by any xmlns declaration, so resolving the name fails.
        new EventReader(new Object[] {64, "q:ship"}).next();
    }
}
