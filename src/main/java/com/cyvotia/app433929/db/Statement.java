/*
 * Holds one parsed statement element: its SQL text plus string attributes that the runner later
 * turns into a mode, dependency, expected result, value type and condition. Equality and hash use
 * only the ID, the same key the parser stores statements under.
 */
package com.cyvotia.app433929.db;

public final class Statement {
    /**
     * Map key; a repeated ID replaces the earlier statement but keeps its first position, and null
     * is allowed.
     */
    private String id;
    private String text;
    /**
     * Must match a Mode name exactly; a null or unknown value makes the script's run fail and get
     * logged.
     */
    private String mode;
    private String dependsOn;
    /**
     * Kept as text and parsed by type; for example, result 250 with greaterthan passes when the
     * query returns 251.
     */
    private String result;
    private String type;
    private String condition;
    /**
     * Read only by column_exists; it stays null unless column_name is non-empty.
     */
    private String columnName;
    /**
     * Dependent statements run only as another statement's dependency.
     */
    private boolean dependent = false;

    private String runAt;
    
    public final String getDependsOn() {
        return dependsOn;
    }
    public final void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }
    public final String getCondition() {
        return condition;
    }
    public final void setCondition(String condition) {
        this.condition = condition;
    }
    public final String getResult() {
        return result;
    }
    public final void setResult(String result) {
        this.result = result;
    }
    public final String getType() {
        return type;
    }
    public final void setType(String type) {
        this.type = type;
    }
    public final String getId() {
        return id;
    }
    public final void setId(String id) {
        this.id = id;
    }
    public final String getMode() {
        return mode;
    }
    public final void setMode(String mode) {
        this.mode = mode;
    }
    public final String getText() {
        return text;
    }
    public final void setText(String contents) {
        text = contents;
    }
    
    public final boolean isDependent() {
        return dependent;
    }
    public final void setDependent(boolean dependent) {
        this.dependent = dependent;
    }
    
    public final void setRunAt(String runAt) {
        this.runAt = runAt;
    }
    
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Statement other = (Statement) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
    
    public final String getColumnName() {
        return columnName;
    }
    public final void setColumnName(String columnName) {
        this.columnName = columnName;
    }
    
    
}
