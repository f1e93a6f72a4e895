package org.kxml.io;

import java.io.IOException;
import java.util.Hashtable;

import org.kxml.Attribute;
import org.kxml.PrefixMap;

/**
 * Abstract super class for different readers.
 */
public abstract class AbstractXmlReader {

    public boolean relaxed;

    public boolean processNamespaces = true;

    protected String name;

    protected String namespace;

    protected String text;

    protected int type;

    protected boolean degenerated;

    protected int attributeCount;

    /**
     * Starts with eight slots; a subclass filling attributes must grow the array beyond that.
     */
    protected Attribute[] attributes = new Attribute[8];

    /**
     * Root state whose prev is null, which next() treats as an empty tag stack.
     */
    protected State current = new State(null, PrefixMap.DEFAULT, null);

    public Hashtable characterEntityTable;

    /*
     * helper methods
     */

    protected void adjustNamespace() throws IOException {

        boolean extended = false;

        // Walks backwards so that removing an xmlns attribute and shifting later entries left
        // never skips an unchecked one.
        for (int i = attributeCount - 1; i >= 0; i--) {

            // handle namespace attributes

            Attribute attr = attributes[i];
            String attrName = attr.getName();

            int cut = attrName.indexOf(':');
            String prefix = null;

            // For "xmlns:p" the declared prefix is p; a plain "xmlns" declares the default prefix
            // "".
            if (cut != -1) {
                String attrPrefix = attrName.substring(0, cut);
                prefix = attrName.substring(cut + 1);
                attrName = attrPrefix;
            } else if (attrName.equals("xmlns"))
                prefix = "";
            else
                continue;

            if (attrName.equals("xmlns")) {
                // Chains onto the parent map; next() pushed a new State first, so the binding is
                // scoped to this element.
                current.prefixMap = new PrefixMap(current.prefixMap, prefix,
                        attr.getValue());

                // Declarations are dropped from the attribute list and never reach callers.
                attributeCount--;

                for (int j = i; j < attributeCount; j++) {
                    attributes[j] = attributes[j + 1];
                }

            } else if (!attrName.equals("xml")) {
                extended = true;
            }

        }

        // Runs after every declaration on this tag is bound, so an attribute may use a prefix
        // declared beside it.
        if (extended) {

            for (int i = 0; i < attributeCount; i++) {

                Attribute attr = attributes[i];
                String attrName = attr.getName();

                int cut = attrName.indexOf(':');

                if (cut == 0)
                    exception("illegal attribute name: " + attrName);

                else if (cut != -1) {
                    String attrPrefix = attrName.substring(0, cut);

                    // The xml prefix is kept verbatim and never looked up.
                    if (!attrPrefix.equals("xml")) {
                        attrName = attrName.substring(cut + 1);
                        String attrNs = current.prefixMap
                                .getNamespace(attrPrefix);

                        if (attrNs == null)
                            exception("Undefined Prefix: " + attrPrefix + " in ");

                        // Replaces the attribute with one carrying the resolved namespace and
                        // local name, e.g. p:id becomes id in p's namespace.
                        attributes[i] = new Attribute(attrNs, attrName, attr
                                .getValue());

                    }

                }

            }
        }

        // The element name is also resolved after its own declarations; a leading colon is
        // rejected.
        int cut = name.indexOf(':');

        String prefix = "";

        if (cut == 0) {
            exception("illegal tag name: " + name);
        } else if (cut != -1) {
            prefix = name.substring(0, cut);
            name = name.substring(cut + 1);
        }

        namespace = current.prefixMap.getNamespace(prefix);

        // An unprefixed name with no default namespace gets ""; an unbound prefix is an error.
        if (namespace == null) {
            if (prefix.length() != 0)
                exception("undefined prefix: " + prefix + " in "
                        + current.prefixMap);

            namespace = "";
        }

    }

    protected void exception(String desc) throws IOException {
        throw new ParseException(desc, null, getLineNumber(), getColumnNumber());
    }

    /**
     * Returns the attribute with the specified index. The zeroth attribute is
     * the first attribute returned by next().
     * 
     * @param index
     *            The index of the attribute to retrieve.
     */
    public Attribute getAttribute(int index) {
        if (index < 0 || index >= attributeCount)
            throw new IndexOutOfBoundsException();
        return attributes[index];
    }

    /**
     * Returns the attribute with the given name in the empty namespace.
     * 
     * @param name
     *            The attribute name to lookup.
     */
    public Attribute getAttribute(String name) {
        return getAttribute("", name);
    }

    /**
     * Returns the attribute with the given namespace and name.
     * 
     * @param ns
     *            The namespace of the attribute.
     * @param name
     *            The name of the attribute.
     */
    public Attribute getAttribute(String ns, String name) {

        for (int i = 0; i < attributeCount; i++) {
            // A null ns matches any namespace; the first matching attribute wins.
            if (attributes[i].getName().equals(name)
                    && (ns == null || ns.equals(attributes[i].getNamespace()))) {
                return attributes[i];
            }
        }

        return null;
    }

    /**
     * Returns the number of attributes of the current element.
     * 
     * @return The number of attributes of the current element.
     */
    public int getAttributeCount() {
        return attributeCount;
    }

    /**
     * Returns the column number of the last token. Returns -1 if no
     * location information is available.
     * 
     * @return The column number or -1 if unknown or undefined.
     */
    public int getColumnNumber() {
        return -1;
    }

    /**
     * Returns true if the current tag was not closed, i.e. the tag was defined
     * as &lt;br/&gt;.
     *
     * @return  true for degenerated tags
     */
    public boolean getDegenerated() {
        return degenerated;
    }

    /**
     * Returns the one-based line number of the last token. Returns -1 if no
     * location information is available.
     * 
     * @return The one based line number or -1 if unkown or undefined.
     */

    public int getLineNumber() {
        return -1;
    }

    /**
     * Returns the name of the current element.
     *
     * @return  The name of the current element (or not).
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the namespace of the current element.
     *
     * @return  The namespace of the current element or null.
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Returns the prefix map of the current element.
     */
    public PrefixMap getPrefixMap() {
        return current.prefixMap;
    }

    /**
     * Returns the text of the current event.
     *
     * @return  The text or null.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the current event state of the pull-reader as an int code.
     * 
     * @return The current type.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the attribute value for the given name.
     * 
     * @param name
     *            The attribute name to lookup.
     */
    public String getValue(String name) {
        Attribute a = getAttribute("", name);
        // Unlike parse errors, a missing attribute throws an unchecked RuntimeException.
        if (a == null)
            throw new RuntimeException("Attribute " + name + " in " + this
                    + " expected!");
        return a.getValue();
    }

    /**
     * Returns the value of the speciified attribute or the default value if
     * that attribute is not set.
     */

    public String getValueDefault(String name, String dflt) {
        Attribute a = getAttribute("", name);
        return a == null ? dflt : a.getValue();
    }

    /**
     * Proceeds to the next event and returns its type.
     * 
     * @return The event type of the next event.
     */
    public int next() throws IOException {
        nextImpl();

        // end tag
        if (type == 16) {
            // pop stack:

            while (true) {
                // Reaching the root state means no open tag is left to close.
                if (current.prev == null)
                    exception("tagstack empty parsing </" + name
                            + ">");

                if (current.tag.equals(name))
                    break;

                // Strict mode rejects any mismatch; relaxed mode accepts a case-insensitive match
                // or else pops unmatched open tags, closing them implicitly.
                if (!relaxed)
                    exception(
                            "StartTag <" + current.tag + "> does not match end tag </" + name + ">");

                if (current.tag.toLowerCase().equals(name.toLowerCase()))
                    break;

                current = current.prev;
            }

            // use stored information:

            name = current.name;
            namespace = current.namespace;
            // Pops after copying the start tag's resolved name and namespace, so the end tag
            // reports the same values.
            current = current.prev;
        }

        // start tag: push and adjust current name and namespace

        else if (type == 64) {

            // Pushed before adjustNamespace so xmlns bindings on this tag land in the new scope.
            current = new State(current, current.prefixMap, name);

            // A namespace already set by nextImpl is kept; with processNamespaces off it becomes
            // "".
            if (namespace == null) {
                if (processNamespaces)
                    adjustNamespace();
                else
                    namespace = "";
            }

            current.name = name;
            current.namespace = namespace;
        }

        return type;
    }

    /** Internally parses the next token */

    protected abstract void nextImpl() throws IOException;

    /**
     * Reads all text up to the next starttag or endtag and returns the
     * aggregated text.
     * 
     * @return  the text.
     */
    public String readText() throws IOException {
        StringBuffer txt = new StringBuffer();

        // Stops without advancing on 16, 64 or 8, so called at a start tag it returns ""; text of
        // 128 and 256 is joined, other types skipped.
        label: while (true) {
            switch (type) {
            case 16:
            case 64:
            case 8:
                break label;

            case 128:
            case 256:
                txt.append(getText());
            }

            next();
        }

        return txt.toString();
    }

    /**
     * Can be called to check the parser state.
     */
    public void require(int reqType, String reqNamespace, String reqName)
            throws IOException {
        // A null reqNamespace or reqName matches anything; the type must always match.
        if (type != reqType
                || (reqNamespace != null && !reqNamespace.equals(namespace))
                || (reqName != null && !reqName.equals(name)))
            exception("unexpected token!");
    }

    /**
     * Advances until one of the event types 8, 16, 64 or 128 is reached and
     * returns it.
     * 
     * @return   The first such event type.
     */

    public int skip() throws IOException {
        // Always advances at least once, even when the current type is already one of these.
        do {
            switch (next()) {
            case 8:
            case 16:
            case 64:
            case 128:
                return type;

            default:
                continue;
            }
        } while (true);
    }

}
