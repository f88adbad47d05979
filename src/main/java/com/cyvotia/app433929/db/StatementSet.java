/*
 * Carries the ID-keyed statement map from the parser to executeScripts.
 */
package com.cyvotia.app433929.db;

import java.util.Map;

public final class StatementSet {
    private Map statements;
    public final Map getStatements() {
        return statements;
    }
    public final void setStatements(Map statements) {
        this.statements = statements;
    }
}
