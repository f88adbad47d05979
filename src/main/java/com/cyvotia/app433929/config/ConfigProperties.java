/*
 * Loads key/value settings once from the bundled "app.conf" asset into one shared Properties
 * object and offers typed getters over it. Until load has run, every getter sees no keys and
 * returns its fallback. The numeric getters throw NumberFormatException on malformed text instead
 * of falling back.
 */
package com.cyvotia.app433929.config;

import android.content.Context;

import com.cyvotia.app433929.a.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigProperties {

	private final Properties properties = new Properties();
	private boolean loaded = false;
	private static final ConfigProperties instance = new ConfigProperties(); 
	
	public static final ConfigProperties getInstance(){
		return instance;
	}
	
	public final String getPropertyOrDefault(String name, String def){
		String val = this.properties.getProperty(name);
		// Unlike the other getters, an empty value also falls back to def.
		if(Strings.isEmpty(val)){
			val = def;
		}
		return val;
	}
	
	public final String getProperty(String name){
		return this.properties.getProperty(name);
	}
	
	public final float getFloat(String name){
		String val = this.getProperty(name);
		if(val == null){
			return 0f;
		}
		return Float.parseFloat(val);
	}
	
	public final int getInt(String name, int def){
		String val = this.getProperty(name);
		int i;
		if(val != null){
			i = Integer.parseInt(val);
		}else{
			i = def;
		}
		return i;
	}
	
	public final long getLong(String name, long def){
		String val = this.getProperty(name);
		long l;
		if(val != null){
			l = Long.parseLong(val);
		}else{
			l = def;
		}
		return l;
	}
	
	public final boolean getBoolean(String name){
		String val = this.getProperty(name);
		boolean b;
		if(val == null){
			// A missing key reads as true; any present text other than "true", case ignored, reads
			// as false.
			b = true;
		}else{
			b = Boolean.parseBoolean(val);
		}
		return b;
	}

	public final synchronized void load(Context context) throws IOException {
		// The flag is set only after a successful read, so a failed open or parse leaves it false
		// and a later call retries.
		if(!this.loaded){
			InputStream in = null;
			try{
				in = context.getAssets().open("app.conf");
				this.properties.load(in);
			}finally{
				if(in != null){
					in.close();
				}
			}
			this.loaded = true;
		}
	}
}
