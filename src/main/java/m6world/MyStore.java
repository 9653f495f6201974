package m6world;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class use preferences to save data
 * 
 * ***/
public class MyStore {

	
	/**
	 * Name of the preference file. Changing it makes every value read back as its default.
	 */
	protected final String STORE="STORE_04";
	Context ctx;	
	int MAX_TOP_SCORE_COUNT=5;
	public MyStore(Context c) {
		ctx=c;
	}	
	protected SharedPreferences getStore(){return ctx.getSharedPreferences(STORE,Context.MODE_PRIVATE);}

	public void setInt(String key,int val){getStore().edit().putInt(key,val).commit();}
	int getInt(String key){return getStore().getInt(key,0);}

	public void setString(String key,String val){getStore().edit().putString(key,val).commit();}
	String getString(String key){return getStore().getString(key,"");}

	//modes	
	public int getMode(){return getStore().getInt("MODE",0);}
	public void setMode(int val){setInt("MODE",val);}

	//Themes 
	public int getTheme(){return getStore().getInt("THEME",0);}
	public void setTheme(int val){setInt("THEME",val);}

	//Interstitial get and set
	public int getInterstitial(Context ctx){return getStore().getInt("INTERSTITIAL",0);}
	/**
	 * Read-then-write, so each call adds exactly one to the stored count.
	 */
	public void setInterstitial(Context ctx){getStore().edit().putInt("INTERSTITIAL",getInterstitial(ctx)+1).commit();}

	public static boolean audio=false;
	
	//Audio
	public void setAudio()
	{
		// Flips the stored flag and mirrors it into the static field that SoundFactory checks
		// before playing.
		audio=!getAudio();
		getStore().edit().putBoolean("AUDIO", audio).commit();
	}

	public boolean getAudio()
	{
		// Reading the stored flag also mirrors it into the static field.
		return audio=getStore().getBoolean("AUDIO", false);
	}
	
	
	
	/**
	 * Scores are kept per mode, e.g. mode 2 uses key "2SCORES". At most MAX_TOP_SCORE_COUNT are
	 * kept, highest first. The new score is also saved as the last score.
	 */
	public void setScores(double score)
	{
		//Save this score as last score
		setLastScore(score);
		
		//Getting saved scores
		List<Double> scores=getScores(ctx);

		//Add this score and sort from highest to lowest
		scores.add(score);
		Collections.sort(scores);
		Collections.reverse(scores);
		//Lets save only the five first
		while(scores.size()>MAX_TOP_SCORE_COUNT)
		{
			scores.remove(scores.size()-1);
		}	
		//Lets save this score

		String str=scores+"";		str=str.substring(1,str.length()-1);	str=str.replace(" ", "");	
		setString(getMode()+"SCORES", str);
		
	}

	public List<Double> getScores(Context ctx)
	{

		String scoresStr=getString(getMode()+"SCORES");
		List<Double> scores=new ArrayList<Double>();
		// An empty string means nothing is saved for this mode, so the list is empty. A bad entry
		// stops parsing but keeps the values read before it.
		if(!scoresStr.equals(""))
		{
			try {
				String vars[]=scoresStr.split(",");
				for (String string : vars) {
					scores.add(Double.parseDouble(string));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//Lets save only the five first
		while(scores.size()>MAX_TOP_SCORE_COUNT)
		{
			scores.remove(scores.size()-1);
		}
		return scores;
	}
	public void setLastScore(double score)
	{
		setString(getMode()+"LASTSCORE",score+"");
	}
	public double getLastScore()
	{
		// Stays 0.0 when nothing is saved, since parsing the empty default throws.
		double lastScore=0.0;
		try {
			lastScore=Double.parseDouble(getString(getMode()+"LASTSCORE"));
		} catch (Exception e) {
		}
		return lastScore;
	}



}
