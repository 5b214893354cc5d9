/*
 * Serializable description of a video job: name, directory, bitrate (800 when omitted), an ordered
 * segment list, derived output paths and a 10000 ms timeout.
 */
package com.d.ffmpeg.task;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;

public class VideoTask implements Serializable {
	private String name;
	private String dir;
	private int bitrate;
	private LinkedList<Segment> segments;
	private String objPath;
	private String mp4Path;
	private String jpgPath;
	private int timeoutMs;

	public VideoTask(String name, String dir) {
		this(name, dir, 800);
	}

	public VideoTask(String name, String dir, int bitrate) {
		segments = new LinkedList<Segment>();
		this.name = name;
		this.dir = dir;
		this.bitrate = bitrate;
		// The .obj path lies inside dir, but the .mp4 and .jpg paths are siblings of dir: for dir
		// "/v/a" they are "/v/a.mp4" and "/v/a.jpg".
		objPath = this.dir + File.separator + this.name + ".obj";
		mp4Path = this.dir + ".mp4";
		jpgPath = this.dir + ".jpg";
		timeoutMs = 10000;
	}

	/**
	 * Unlike mp4Path, this lies inside dir: name "clip" with dir "/v/a" gives "/v/a/clip.mp4".
	 */
	public String getVideoPath() {
		return dir + File.separator + name + ".mp4";
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (segments != null) {
			sb.append("[" + segments.size() + "]");
			for (Segment s : segments) {
				sb.append(s.url + ":" + s.length + "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * One piece of the video, starting at offset 0 unless set, with up to 10 retries by default.
	 */
	public static class Segment implements Serializable {
		public String url;
		public int start = 0;
		public int length;
		public int maxRetries = 10;
	}

}
