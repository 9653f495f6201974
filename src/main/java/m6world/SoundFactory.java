/*
 * Plays short game sound effects through one shared static SoundPool, keyed by raw resource ids.
 * Every method is gated on the static MyStore.audio flag, which MyStore.getAudio refreshes. init
 * must run while that flag is on before any sound method is called, because only init fills
 * soundPoolMap. When the flag is off, init leaves the pool and map untouched and each play method
 * returns without doing anything.
 */
package m6world;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import m6world.fruit.swap.pop.crush.R;

public class SoundFactory {

	public static final int S_APPLAUSE=R.raw.applause;
	public static final int S_COIN=R.raw.coin;
	public static final int S_COIN2=R.raw.coin2;
	public static final int S_PICK=R.raw.pick;
	public static final int S_ENDING=R.raw.end;

	/**
	 * This is the first pool, with 5 streams; init releases it and replaces it with one limited to
	 * 2 simultaneous streams.
	 */
	static SoundPool soundPool =new SoundPool(5, AudioManager.STREAM_MUSIC,100);
	static HashMap<Integer, Integer> soundPoolMap;

	public static void init(Context context)
	{
		if(MyStore.audio){
			// The pool being replaced is released first.
			soundPool.release();
			soundPool =new SoundPool(2, AudioManager.STREAM_MUSIC,100);
			// Keys are raw resource ids and values are the sample ids that load returns, which are
			// what SoundPool.play expects.
			soundPoolMap = new HashMap<Integer,Integer>(5);

			soundPoolMap.put(S_APPLAUSE,soundPool.load(context, S_APPLAUSE, 1));//Load the sound
			soundPoolMap.put(S_COIN,soundPool.load(context, S_COIN, 1));//Load the sound
			soundPoolMap.put(S_COIN2,soundPool.load(context, S_COIN2, 1));//Load the sound
			soundPoolMap.put(S_PICK,soundPool.load(context, S_PICK, 1));//Load the sound
			soundPoolMap.put(S_ENDING,soundPool.load(context, S_ENDING, 1));//Load the sound
		}
	}


	public synchronized  static void applause() {
		if(MyStore.audio){
			int soundID = soundPoolMap.get(S_APPLAUSE);
			play(soundID);
		}		
	}
	public synchronized static void coin() {
		if(MyStore.audio){
			int soundID = soundPoolMap.get(S_COIN);
			play(soundID);
		}	
	}
	public synchronized static void pick() {
		if(MyStore.audio){
			int soundID = soundPoolMap.get(S_PICK);
			// pick uses its own quieter, right-leaning volumes instead of the shared 0.5/0.6 in
			// play.
			soundPool.play(soundID, 0.25f, 0.4f, 1, 0, 1.0f);
		}	
	}
	public synchronized static void ending() {
		if(MyStore.audio){
			int soundID = soundPoolMap.get(S_ENDING);
			soundPool.play(soundID, 0.1f, 0.1f, 1, 0, 1.0f);
		}	
	}
	/**
	 * The rate drops as x grows: x=3 gives 1.0-0.3=0.7, so the coin plays slower and lower, while
	 * x=0 gives the normal rate of 1.0.
	 */
	public synchronized static void coxin(int x) {
		if(MyStore.audio){
			float f= 1.0f - x/10.0f;
			int soundID = soundPoolMap.get(S_COIN);
			play(soundID,f);
		}
	}

	public synchronized static void coin2() {
		if(MyStore.audio){
			int soundID = soundPoolMap.get(S_COIN2);
			play(soundID);
		}	
	}

	private static void play(int soundID)
	{
		if(MyStore.audio)
			play(soundID, 1.0f);
	}
	private static void play(int soundID,float speed)
	{
		if(MyStore.audio){
			float left=0.5f;
			float right=0.6f;
			
			
			// Priority 1, loop 0 (play once), with the given rate as playback speed.
			soundPool.play(soundID, left, right, 1, 0, speed);
		}
	}






}
