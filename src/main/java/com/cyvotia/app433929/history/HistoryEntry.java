/*
 * Holds one visited page's url, title and id; equals and hashCode use only url, so two entries
 * with the same url are equal whatever their title or id.
 */
package com.cyvotia.app433929.history;

public final class HistoryEntry {

	public String url;
	public String title;
	public int id;
	
	@Override
	public final int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.url == null) ? 0 : this.url.hashCode());
		return result;
	}
	
	@Override
	public final boolean equals(Object obj){
		if(this == obj) return true;
		if(obj == null) return false;
		if(this.getClass() != obj.getClass()) return false;
		HistoryEntry other = (HistoryEntry)obj;
		if(this.url == null){
			if(other.url != null){
				return false;
			}
		}else if(!this.url.equals(other.url)){
			return false; 
		}
		return true;
	}
}
