/*
 * Holds one PDF map: its url parses to a download Uri, its filename resolves to a local file under
 * the app's external files directory, and isDownloaded checks that this file exists. match lets a
 * list filter keep maps whose name or keywords fit a pattern.
 */
package com.pelnolia.melbournevictransit.storage;

import android.content.Context;
import android.net.Uri;

import com.pelnolia.api_ptv3.model.IPTVDisplay;
import com.pelnolia.api_ptv3.utils.PTVUtility;

import java.io.File;
import java.util.regex.Pattern;

public class PTVPDFMap implements IPTVDisplay {
	
	private String url, name, keywords, type, filename;
	
	private boolean downloaded;
	
	public static final String MAPS_DIR = "pdf_maps";
	
	public PTVPDFMap(String url, String name, String keywords, String type, String filename) {
		this.url = url;
		this.name = name;
		this.keywords = keywords;
		this.type = type;
		this.filename = filename;
	}
	
	public Uri getDownloadUri() {
		
		Uri uri = null;
		
		// If parsing throws, the exception is dropped and the method returns null.
		try {
			uri = Uri.parse(this.url);
		} catch (Exception e) {
		}
		
		return uri;
		
	}
	
	public Uri getFileUri(Context context) {
		
		File appExDir = context.getExternalFilesDir(null);
		
		// The child path is MAPS_DIR followed directly by filename, with no separator added in
		// this method.
		File mapFile = new File(appExDir, MAPS_DIR + filename);
		
		return Uri.fromFile(mapFile);
		
	}

	@Override
	public String getShortText() {
		return "PDF";
	}

	@Override
	public String getTitleText() {
		return this.name;
	}

	@Override
	public String getSubtext() {
		return "";
	}

	@Override
	public float getDistance() {
		return 0;
	}

	@Override
	public int getTransportType() {
		
		return PTVUtility.parseType(type);
		
	}
	
	public String getName() {
		return this.name;
	}
	
	public boolean match(Pattern p) {
		
		// matches() needs the whole text to fit, which is why RegexORBuilder wraps its
		// alternatives in .*; name is tried before keywords, and a null field never matches.
		if(this.name != null && p.matcher(this.name).matches()) {
			return true;
		} else if(this.keywords != null && p.matcher(this.keywords).matches()) {
			return true;
		}
		
		return false;
	}
	
	public boolean isDownloaded(Context context) {
		
		File file = new File(this.getFileUri(context).getPath());
		
		return file.exists();
	}
}
