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
	private List<Part> frames;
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
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for(Part mp : frames) {
			if (mp instanceof FramePart && mp.contains(position)) {
					((FramePart) mp).draw(canvas, position);
				}
		}

	}

	// Picks the frame part implementation by matching the resource path
	public FramePart createFramePart(FrameRes mr, long start, long end){
		FramePart filterPart = null;

		String path = mr.getFramePath();

		if(path.contains("15.webp")){
			filterPart = new LoveFramePart(MyMovieApplication.PhoneWidth(),getContext(),
					mr.getFramePath(), start, end, getWidth(), getHeight());
		}else if(path.contains("11.webp")){
			filterPart = new MonochGifFramePart(MyMovieApplication.PhoneWidth(),getContext(),
					mr.getFramePath(), start, end, getWidth(), getHeight());
		}else if(path.contains("12.webp")||path.contains("13.webp"))
		{
			filterPart=new DropGifFramePart(MyMovieApplication.PhoneWidth(),getContext(),
					mr.getFramePath(), start, end, getWidth(), getHeight());
		}else if(path.contains(".webp")){
			filterPart = new GifFramePart(MyMovieApplication.PhoneWidth(),getContext(),
					mr.getFramePath(), start, end, getWidth(), getHeight());
		}else if(path.contains("close_screen")){
			filterPart = new CloseScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("film_screen")){
			filterPart = new FilmScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("close2_screen")){
			filterPart = new Close2ScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("open_screen")){
			filterPart = new OpenScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("open2_screen")){
			filterPart = new Open2ScreenFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_01")){
			filterPart = new HWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_02")){
			filterPart = new BatHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_03")){
			filterPart = new SkullHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_04")) {
			filterPart = new SpiderHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_05")){
			filterPart = new PumpkinHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_06")){
			filterPart = new BoneHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_07")){
			filterPart = new SpiderMoveHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_08")){
			filterPart = new AntMoveHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_09")){
			filterPart = new WitchHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("hw_10")){
			filterPart = new GhostHWMaskFramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("easter02")){
			filterPart = new Easter02FramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("easter03")){
			filterPart = new Easter03FramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}else if(path.contains("easter05")){
			filterPart = new Easter05FramePart(MyMovieApplication.PhoneWidth(),
					start, end, getWidth(), getHeight());
		}



		filterPart.setPath(path);
		return filterPart;
	}

	public void setVideoProject(VideoProject project) {
		frames = project.getFrameParts();
	}
}
