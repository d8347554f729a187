/*
 * A view that overlays frame decorations on video playback. setVideoProject takes the project's
 * list of frame parts, setPosition stores the current playback time and requests a redraw, and
 * onDraw asks each FramePart whose range contains that time to draw itself. createFramePart turns
 * a FrameRes into a FramePart subclass by matching substrings of its path. Each new part is sized
 * to this view's current width and height and to the phone width from MyMovieApplication.
 */
package com.ixrotec.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ixrotec.videoeditor.application.MyMovieApplication;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.frame.AntMoveHWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.BatHWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.BoneHWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.Close2ScreenFramePart;
import mobi.charmer.ffplayerlib.frame.CloseScreenFramePart;
import mobi.charmer.ffplayerlib.frame.DropGifFramePart;
import mobi.charmer.ffplayerlib.frame.Easter02FramePart;
import mobi.charmer.ffplayerlib.frame.Easter03FramePart;
import mobi.charmer.ffplayerlib.frame.Easter05FramePart;
import mobi.charmer.ffplayerlib.frame.FilmScreenFramePart;
import mobi.charmer.ffplayerlib.frame.FramePart;
import mobi.charmer.ffplayerlib.frame.GhostHWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.GifFramePart;
import mobi.charmer.ffplayerlib.frame.HWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.LoveFramePart;
import mobi.charmer.ffplayerlib.frame.MonochGifFramePart;
import mobi.charmer.ffplayerlib.frame.Open2ScreenFramePart;
import mobi.charmer.ffplayerlib.frame.OpenScreenFramePart;
import mobi.charmer.ffplayerlib.frame.PumpkinHWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.SkullHWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.SpiderHWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.SpiderMoveHWMaskFramePart;
import mobi.charmer.ffplayerlib.frame.WitchHWMaskFramePart;
import mobi.charmer.ffplayerlib.resource.FrameRes;

public class DrawFrameView extends View {
	/**
	 * Starts empty so onDraw works before any project is set. setVideoProject replaces it with the
	 * project's list.
	 */
	private List<Part> frames;
	/**
	 * Current playback time passed to contains and draw. It stays 0 until setPosition is called.
	 */
	private long position;

	public DrawFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFrames();
	}

	private void initFrames(){
		frames = new ArrayList<Part>();
	}

	public DrawFrameView(Context context) {
		super(context);
		initFrames();
	}

	public void release() {

	}

	public void setPosition(long position){
		this.position = position;
		// invalidate schedules onDraw, so each position update repaints the frames for that time.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for(Part part : frames) {
			// Parts that are not FrameParts are skipped, and parts whose range does not include
			// the position draw nothing.
			if (part instanceof FramePart && part.contains(position)) {
					((FramePart) part).draw(canvas, position);
				}
		}

	}

	// Picks the frame part implementation by matching the resource path
	public FramePart createFramePart(FrameRes frameRes, long start, long end){
		// Branch order matters because every test is a substring match. The numbered webp names
		// must be checked before the generic .webp case, or they would become plain GifFrameParts.
		FramePart framePart = null;

		String path = frameRes.getFramePath();

		// getWidth and getHeight are read at call time, so parts created before this view is laid
		// out get a size of 0 by 0.
		if(path.contains("15.webp")){
			framePart = new LoveFramePart(MyMovieApplication.PhoneWidth(),getContext(),
					frameRes.getFramePath(), start, end, getWidth(), getHeight());
		}else if(path.contains("11.webp")){
			framePart = new MonochGifFramePart(MyMovieApplication.PhoneWidth(),getContext(),
					frameRes.getFramePath(), start, end, getWidth(), getHeight());
		}else if(path.contains("12.webp")||path.contains("13.webp"))
		{
			framePart=new DropGifFramePart(MyMovieApplication.PhoneWidth(),getContext(),
					frameRes.getFramePath(), start, end, getWidth(), getHeight());
		}else if(path.contains(".webp")){
			// For example, a path ending in 07.webp matches none of the numbered cases above and
			// gets a GifFramePart.
			framePart = new GifFramePart(MyMovieApplication.PhoneWidth(),getContext(),
					frameRes.getFramePath(), start, end, getWidth(), getHeight());
		}else if(path.contains("close_screen")){
			framePart = new CloseScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("film_screen")){
			framePart = new FilmScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("close2_screen")){
			framePart = new Close2ScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("open_screen")){
			framePart = new OpenScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("open2_screen")){
			framePart = new Open2ScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_01")){
			framePart = new HWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_02")){
			framePart = new BatHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_03")){
			framePart = new SkullHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_04")) {
			framePart = new SpiderHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_05")){
			framePart = new PumpkinHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_06")){
			framePart = new BoneHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_07")){
			framePart = new SpiderMoveHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_08")){
			framePart = new AntMoveHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_09")){
			framePart = new WitchHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_10")){
			framePart = new GhostHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("easter02")){
			framePart = new Easter02FramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("easter03")){
			framePart = new Easter03FramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("easter05")){
			framePart = new Easter05FramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}



		// framePart stays null when no marker matches, so an unsupported path throws a
		// NullPointerException here instead of returning.
		framePart.setPath(path);
		return framePart;
	}

	public void setVideoProject(VideoProject project) {
		// Replaces the list that onDraw reads without invalidating, so the view repaints only on
		// the next setPosition or invalidate.
		frames = project.getFrameParts();
	}
}
