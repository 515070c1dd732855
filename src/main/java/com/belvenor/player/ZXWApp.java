/*
 * Holds state shared by all activities: the cache directory, user and server data, the course
 * list, the opened course and the update flag. Every field starts as null or false.
 */
package com.belvenor.player;

import android.app.Application;

import com.belvenor.model.BookInfo;
import com.belvenor.model.DeviceInfo;
import com.belvenor.model.UserInfo;

import java.util.List;

public class ZXWApp extends Application {

	public String					cacheDir				= null;
	public UserInfo						userInfo				= null;
	public DeviceInfo				serverConfig			= null;
	public List						courseList			= null;
	public BookInfo			currentCourse		= null;
	public boolean updateAvailable	= false;
}
