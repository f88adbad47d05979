package com.cyvotia.app433929.db;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.error.WrappedException;

/**
 * Reads statements from an XML asset and runs them through executeScripts. Subclasses supply the
 * database operations.
 */
public abstract class AssetScriptRunner extends ScriptRunner {
    
    private String assetName;
    
    /**
     * Scripts will be executed from an asset file with the provided
     * <code>assetName</code>
     * @param assetName location of the script 
     */
    public AssetScriptRunner(String assetName) {
        this.assetName = assetName;
    }
    
    
    /**
     * Open and run the script that was identified by the <code>assetName</code>
     * supplied to the constructor.
     * @param ctx context used to open the asset
     * @return the number of scripts that were successfully executed
     * @throws WrappedException wrapping any failure to read or parse the asset
     */
    public final int executeFromAssets(Context ctx) throws WrappedException {
        // Declared outside the try so the finally block can close it. It stays null if opening the
        // asset failed.
        InputStream in = null;
        StatementSet set;
        try {
            in = ctx.getAssets().open(assetName);
            StatementParser handler = new StatementParser();
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // Do not resolve external entities
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xr.setContentHandler(handler);
            // The handler fills its map in document order as the elements are parsed.
            xr.parse(new InputSource(in));
            set = new StatementSet();
            set.setStatements(handler.getStatements());
        } catch (Exception e) {
            // A missing asset, a bad XML feature or a parse error all end up here, and then no
            // statement runs.
            throw new WrappedException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    // A failed close is only reported, so statements that were already parsed
                    // still run.
                    ErrorReporter.report(ex);
                }
            }
        }
        
        // Runs outside the try, so only reading and parsing the asset are wrapped; executeScripts
        // logs and skips a statement whose dependency check or execution fails.
        return executeScripts(set.getStatements());
    }
    
}
