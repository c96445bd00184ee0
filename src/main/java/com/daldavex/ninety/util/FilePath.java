/*
 * Builds directory paths under a "90" folder on external storage; BASE is computed once when the
 * class loads, and every other path appends to it.
 */
package com.daldavex.ninety.util;

import android.os.Environment;

public class FilePath {
	/**
	 * Some paths end in a slash so callers can append a file name directly, e.g. AVATAR + "a.jpg".
	 */
	public static final String BASE = Environment.getExternalStorageDirectory()
			.getPath()+"/90";
	
	public static final String AVATAR = BASE+"/avatar/";
	
	public static final String VIDEO = BASE+"/video/";
	
	/**
	 * COVER is private and has no trailing slash; only its slash-ended subfolders are public.
	 */
	private static final String COVER = BASE+"/cover";
	public static final String VIDEO_COVER = COVER+"/video/";
	public static final String TICKETS_COVER = COVER+"/tickets/";
	public static final String PAST_ART_COVER = COVER+"/past_article/";
    public static final String MY_ART_COVER = COVER+"/my_article/";
    public static final String PET_COVER = COVER+"/pet_article/";
    public static final String PET_PROP = COVER+"/pet_prop/";
    public static final String NON_MATCH_COVER = COVER+"/non_match_day/";
    public static final String EGG = COVER+"/egg/";
    
    public static final String GIF = BASE+"/gif/";

}
