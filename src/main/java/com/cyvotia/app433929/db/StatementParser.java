package com.cyvotia.app433929.db;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app433929.a.Strings;

/**
 * A SAX handler that turns statement elements into a map keyed by id, in document order.
 */
public final class StatementParser extends DefaultHandler {
    
    private final Map statements = new LinkedHashMap();
    
    private Statement current = null;
    
    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // The element name is matched with case ignored.
        if (qName.equalsIgnoreCase("statement")) {
            this.current = new Statement();
            this.current.setId(atts.getValue("id"));
            this.current.setDependsOn(atts.getValue("depends"));
            this.current.setResult(atts.getValue("result"));
            this.current.setType(atts.getValue("type"));
            this.current.setCondition(atts.getValue("condition"));
            this.current.setMode(atts.getValue("mode"));
            this.current.setRunAt(atts.getValue("runat"));
            // An empty or absent attribute leaves the column name null and dependent false.
            if (! Strings.isEmpty(atts.getValue("column_name")))
                this.current.setColumnName(atts.getValue("column_name"));
            if (! Strings.isEmpty(atts.getValue("dependent")))
                this.current.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
            // The statement is stored at its start tag. A repeated id replaces the earlier
            // statement but keeps the first position in the map, and a null id is allowed as a
            // key.
            statements.put(this.current.getId(), this.current);
        }
    }
    
    @Override
    public final void characters(char[] ch, int start, int length) {
        // current is never cleared, so text after a closing tag, such as the whitespace before
        // the next statement, is appended to the previous statement.
        if (this.current != null) {
            // Chunks are joined as given, since the parser may split one text anywhere, e.g. at
            // an entity: "a ", "&" and " b" give "a & b".
            String chars = new String(ch, start, length);
            if (chars.length() > 0) {
                if (this.current.getText() == null)
                    this.current.setText(chars);
                else
                    this.current.setText(this.current.getText() + chars);
            }
        }
    }

    
    public final Map getStatements() {
        return this.statements;
    }
    
}
