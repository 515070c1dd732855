/*
 * Feeds the course grid: for each ChapterInfo it reuses or inflates a course_cell, shows a
 * placeholder, asks the shared ImageLoader for the cover, and sets the title and the
 * not-downloaded mark. The cover's url is built by appending to downloadUrl, so that prefix must
 * end where an id can follow.
 */
package com.belvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.entity.ChapterInfo;
import com.belvenor.image.core.ImageLoader;
import com.belvenor.player.R;

import java.util.List;

/**
 * The course grid: a cover, the title, and a mark on a course not yet downloaded.
 */
public class CourseGridAdapter extends BaseAdapter {

	private final Context	context;
	private final List		courses;
	/**
	 * Prefix for covers: with id "c101" the cover is fetched from downloadUrl + "c101.png".
	 */
	private final String	downloadUrl;

	public CourseGridAdapter(Context context, List courses, String downloadUrl) {
		this.context = context;
		this.courses = courses;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.course_cell, parent, false);
		}
		ChapterInfo course = (ChapterInfo) courses.get(position);

		/* Placeholder until the cover loads */
		ImageView cover = (ImageView) view.findViewById(R.id.course_cover);
		// A reused cell still shows the previous course's cover; the placeholder hides it until
		// displayImage, which retags the view with the new url, delivers this one.
		cover.setImageResource(R.drawable.cover_placeholder);
		ImageLoader.getInstance().displayImage(downloadUrl + course.id + ".png", cover);

		((TextView) view.findViewById(R.id.course_title)).setText(course.title);
		view.findViewById(R.id.course_mark).setVisibility(course.downloaded ? View.GONE : View.VISIBLE);
		return view;
	}
}
