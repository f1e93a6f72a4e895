/*
 * Persists strings and ints in an Android shared preferences file, one entry per integer index
 * stored under the index's decimal text. Each save commits synchronously, so a load right after it
 * on the same file sees the value. The loads turn a missing entry into null or -1. Every call goes
 * through the static Main.context, so that context must be set before any method here is used.
 */
package com.lannolor.agave.system.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolor.agave.IData;
import com.lannolor.agave.Main;

/**
 * Stores values in the shared preferences file named by the location, keyed by the decimal form of
 * an integer index. The file is private to the app in either mode.
 */
public class DataManager implements IData{
	private String _location;
	private boolean _privateMode;
	private boolean _writable;
	
	/**
	 * Defaults to private mode and not writable; the three constructors differ only in which flags
	 * the caller sets.
	 */
	public DataManager(String location){
		_location = location;
		_privateMode = true;
		_writable = false;
	}
	
	public DataManager(String location, boolean privateMode){
		_location = location;
		_privateMode = privateMode;
		_writable = false;
	}
	
	public DataManager(String location, boolean privateMode, boolean writable){
		_location = location;
		_privateMode = privateMode;
		_writable = writable;
	}
	
	@Override
	public void save(String data, int index){
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit(); 
	    editor.putString(String.valueOf(index), data);
	    // commit blocks until the write is done, so a later load sees it.
	    editor.commit();
	}
	
	@Override
	public void save(int data, int index){
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit(); 
	    editor.putInt(String.valueOf(index), data);
	    editor.commit();
	}
	
	@Override
	public String loadAsString(int index){
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		// A missing key gives the "error" default, which maps to null. A stored string equal to
		// "error" also comes back as null.
		String value = pref.getString(String.valueOf(index), "error");
		return value.equals("error") ? null : value;
	}
	
	@Override
	public int loadAsInt(int index){
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		// -1 is the result for a missing key, so a stored -1 cannot be told apart from no entry.
		int value = pref.getInt(String.valueOf(index), -1);
		return value == -1 ? -1 : value;
	}
	
	@Override
	public void clear(){
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit(); 
	    // Removes every index in this file, so isEmpty is true afterwards.
	    editor.clear();
	    editor.commit();
	}
	
	@Override
	public boolean isEmpty() {
		SharedPreferences pref = Main.context.getSharedPreferences(_location, Context.MODE_PRIVATE);
		// Only index 0 is checked, so entries saved only at other indices still count as empty.
		return !pref.contains(String.valueOf(0));
	}
}
