package com.cyvotia.app433929.db;

import com.cyvotia.app433929.system.StatsModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs parsed statements in order, skipping any whose dependency check fails.
 */
public abstract class ScriptRunner {
    
       
    /**
     * Accepts a map of statements, keyed by ID, that should be run in order.
     * Statements may designate a dependency on another statement by its ID.  The
     * dependency is checked at the time the statement is meant to run.  If it is
     * found to be satisfied then the statement will run.  Otherwise it will be
     * skipped.
     * 
     * There are three modes ('select', 'update', and 'insert'); only 'update'
     * and 'insert' statements are executed here.
     *   
     * Statements are designated as 'dependent' or 'independent' in the 
     * configuration.  Dependent statements are not run on their own; they are
     * only evaluated as the dependency of another statement.
     * <pre>
     *      <statement id="ds1" 
     *          dependent="true" 
     *          condition="greaterthan" 
     *          type="integer" 
     *          result="250" >
     *              SELECT count(something) FROM somewhere WHERE something=thing
     *          </statement>
     *          
     *          <statement id="s2" depends="ds1" runat="boot">
     *              SELECT completed_date FROM something WHERE completed_date is null
     *          </statement>
     *          
     *          <statement id="s3" depends="ds1" runat="boot">
     *              SELECT completed_date FROM another_table WHERE completed_date is null
     *          </statement>
     * </pre>
     * In this case, 's2' and 's3' will only run if the value returned by 'ds1'
     * is greater than 250.
     * @return the number of statements that were executed successfully
     */
    public final int executeScripts(Map statements) {
        int successful = 0;
        // A LinkedHashMap keeps the parse order of the independent statements. Dependent ones stay
        // reachable through the original map.
        Map execute = new LinkedHashMap();
        for (Iterator i = statements.values().iterator(); i.hasNext(); ) {
            Statement s = (Statement) i.next();
            if (s.isDependent())
                continue;
            execute.put(s.getId(), s);
        }
        
        // With nothing independent to run, the result is 0.
        if (execute.size() <= 0)
            return successful; // record no scripts run.
        
        for (Iterator i=execute.values().iterator(); i.hasNext(); ) {
            
            boolean shouldRun = true;
            Statement statement = (Statement) i.next();
            if (statement.getDependsOn() != null) {
                // The lookup uses the full map, so a dependency may be marked dependent or not.
                Statement dep = (Statement) statements.get(statement.getDependsOn());
                if (dep != null) {
                    // A dependency query that fails, or whose result cannot be read, counts as
                    // not satisfied, so only this statement is skipped.
                    try {
                        shouldRun = isDependencySatisfied(dep);
                    } catch (Exception e) {
                        StatsModule.getLogger().severe("Dependency error occurred on: "+dep.getText()+": "+e.getMessage());
                        shouldRun = false;
                    }
                } else {
                    // A missing dependency leaves shouldRun true, so the statement still runs.
                    StatsModule.getLogger().warning(
                        "Statement [" + statement.getText() + "] with ID ["+statement.getId()+"] "+
                        "is said to depend on statement with ID ["+statement.getDependsOn()+"] "+
                        "but the latter could not be found.  The dependency will be ignored.");
                }
            }
            if (shouldRun) {
                StatsModule.getLogger().info("Executing script: ["+statement.getText()+"].");
                try {
                    // A null or unknown mode throws here; it is caught below, logged and not
                    // counted. A select statement runs nothing here but is still counted as
                    // successful.
                    Mode mode = Mode.valueOf(statement.getMode());
                    if (mode.equals(Mode.update)) {
                        executeUpdate(statement.getText());
                    } else if (mode.equals(Mode.insert)) {
                        executeInsert(statement.getText());
                    }
                    
                    StatsModule.getLogger().info("Script: ["+statement.getText()+"] executed OK.");
                    successful++;
                } catch (Exception e) {
                    StatsModule.getLogger().severe("Script error occurred on: "+statement.getText()+": "+e.getMessage());
                }
            } else {
                StatsModule.getLogger().info("Script: ["+statement.getText()+"] will not be executed due to a failed dependency.");
            }
        }
        
        return successful;
    }
      
    abstract public QueryResult runQuery(String query);
    abstract public void executeUpdate(String stmt);
    abstract public void executeInsert(String stmt);
    
    
    /**
     * Returns false for any configuration it cannot validate, and also for every type and mode it
     * does not evaluate.
     */
    private boolean isDependencySatisfied(Statement dep) {
        boolean shouldExecute = false;
        if (!dep.isDependent())
            StatsModule.getLogger().warning("Dependent script ["+dep.getText()+"] with id ["+dep.getId()+"] should " +
                    "designate dependent=\"true\" in configuration");
        String result = dep.getResult();
        
        // Figure out the type first
        ValueType resultType = null;
        if (dep.getType() == null || lookup(ValueType.class, dep.getType()) == null) {
            StatsModule.getLogger().severe( "Dependent script ["+dep.getText()+"] with id ["+dep.getId()+"] does not " +
                    "designate a valid return type ["+joinEnumNames(ValueType.values())+"]. " +
                    "Statement will be ignored.");
            return shouldExecute;
        } else {
            resultType = ValueType.valueOf(dep.getType());
        }
        
        // Now figure out the condition
        Condition condition = null;
        if (dep.getCondition() == null || lookup(Condition.class, dep.getCondition()) == null) {
            StatsModule.getLogger().severe( "Dependent script ["+dep.getText()+"] with id ["+dep.getId()+"] does not " +
                "designate a valid condition ["+joinEnumNames(Condition.values())+"]. " +
                "Statement will be ignored.");
            return shouldExecute;
        } else {
            condition = Condition.valueOf(dep.getCondition());
        }
        
        // Validate the supplied result vs. the supplied type + compatible condition.
        try {
            // A null or non-numeric result for integer fails parseLong and is caught below.
            // parseBoolean never throws; any text other than "true" (case ignored) means false.
            switch (resultType) {
                case integer:
                    Long.parseLong(result);
                    switch (condition) {
                        case equal:
                        case greaterthan:
                        case greaterthanequal:
                        case lessthan:
                        case lessthanequal:
                        case notequal:
                            break;
                        default:
                            StatsModule.getLogger().severe( "Dependent script ["+dep.getText()+"] with id ["+dep.getId()+"] does not " +
                                "describe a valid condition ["+condition.name()+"] according to the return type ["+resultType.name()+"].  " +
                                "Statement will be ignored.");
                            return shouldExecute;
                    }
                    break;
                // Any condition passes here, but the evaluation below never sets shouldExecute for
                // string, so a string dependency is never satisfied.
                case string:
                    //Any condition valid.
                    break;
                case bool:
                    Boolean.parseBoolean(result);
                    switch (condition) {
                        case exists:
                        case equal:
                        case column_exists:
                            break;
                        default:
                            StatsModule.getLogger().severe( "Dependent script ["+dep.getText()+"] with id ["+dep.getId()+"] does not " +
                                "describe a valid condition ["+condition.name()+"] according to the return type ["+resultType.name()+"].  " +
                                "Statement will be ignored.");
                            return shouldExecute;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            StatsModule.getLogger().severe( "Dependent script ["+dep.getText()+"] with id ["+dep.getId()+"] does not " +
                "describe a valid return value ["+result+"] according to the return type ["+resultType.name()+"].  " +
                "Statement will be ignored.");
            return shouldExecute;
        }
        
        // Figure out the mode.  If an explicit mode is given, use it.
        // If no mode is given, default to select.
        Mode mode = null;
        // With no mode given, the dependency is run as a select.
        if (dep.getMode() == null) {
            StatsModule.getLogger().warning( "Dependent script ["+dep.getText()+"] with id ["+dep.getId()+"] does not " +
            "designate a valid mode ["+joinEnumNames(Mode.values())+"].  " +
            "Default mode ["+Mode.select+"] will be used.");
            mode = Mode.select;
        } else {
            if ((mode = (Mode) lookup(Mode.class, dep.getMode())) == null) {
                StatsModule.getLogger().warning(  "Invalid statement mode ["+dep.getMode()+"] for dependent statement ["+dep.getText()+"] " +
                "with id ["+dep.getId()+"].   Default mode ["+Mode.select+"] will be used.");
                mode = Mode.select;
            }
        }
        //Verify return type vs. select/update/insert mode.
        if (mode == Mode.update) {
            switch (resultType) {
                // update should return a number of rows, valid w/ int data type.
                case integer:
                case bool:
                    //ok
                    break;
                //invalid
                case string:
                    StatsModule.getLogger().severe( "Dependent script ["+dep.getText()+"] with id ["+dep.getId()+"] " +
                        "does not designate a valid return type for mode ["+mode.name()+"]. " +
                        "Statement will be ignored.");
                    return shouldExecute;
            }
        }
        
        
        QueryResult rs = null;
        try {
            switch (mode) {
                case select:
                    StatsModule.getLogger().info( "Executing dependency script ["+dep.getText()+"]");
                    rs = runQuery(dep.getText());
                    switch (resultType) {
                        case integer:
                            long resultValue = Long.parseLong(result);
                            // With no row, the value compared is 0. For example, greaterthan with
                            // result 250 and no row gives 0 > 250, which is false.
                            long rsValue = 0;
                            if (rs.hasRow()) {
                                rsValue = rs.nextLong();
                            }
                            switch (condition) {
                                case equal:
                                    shouldExecute = (rsValue == resultValue);
                                    break;
                                case greaterthan:
                                    shouldExecute = (rsValue > resultValue);
                                    break;
                                case greaterthanequal:
                                    shouldExecute = (rsValue >= resultValue);
                                    break;
                                case lessthan:
                                    shouldExecute = (rsValue < resultValue);
                                    break;
                                case lessthanequal:
                                    shouldExecute = (rsValue <= resultValue);
                                    break;
                                case notequal:
                                    shouldExecute = (rsValue != resultValue);
                                    break;
                            }
                            break;
                        case bool:
                            boolean rsBool;
                            boolean shouldContinue = false;
                            switch (condition) {
                                case exists:
                                    // With result "true" at least one row is needed; with any
                                    // other result, no rows.
                                    shouldExecute = (rs.hasRow() == Boolean.parseBoolean(result));
                                    break;
                                case equal:
                                    if (rs.hasRow()) { 
                                        rsBool = rs.nextBoolean();
                                        // the value returned by 'rs' must match the expected result for the statement to run
                                        shouldContinue = (rsBool == Boolean.parseBoolean(result));
                                    } else {
                                        // no row - satisfied only if the expected result is false
                                        shouldContinue = !Boolean.parseBoolean(result);
                                    }
                                    shouldExecute = shouldContinue;
                                    break;
                                case column_exists:
                                    shouldExecute = (rs.hasColumn(dep.getColumnName()) == (Boolean.parseBoolean(result)));
                                    break;
                                default:
                                    // NOTE: in general, shouldExecute is false.
                                    break;
                            }
                            break;
                        case string:
                            break;
                        default:
                            //NOTE: shouldExecute is false.

                    }
                    
                    break;
            }               
        } finally {
            // The result is closed even when reading or comparing throws.
            if (rs != null)
                rs.close();
        }
        
        return shouldExecute;
    }
    
    
    /**
     * The constant of the given enum with the given name, or null for an unknown name.
     */
    private static Enum lookup(Class type, String name) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Builds the list for log messages. For example, ValueType.values() gives
     * "string,integer,bool", and an empty array gives "".
     */
    private static String joinEnumNames(Enum[] vals) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<vals.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(vals[i].name());
        }
        return sb.toString();
    }
    
}
