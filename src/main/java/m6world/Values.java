/*
 * Returns localized interface strings for the game. Every method except getStringRes reads from
 * the static GameActivity.context, so it only works after GameActivity.onCreate has set that
 * field.
 */
package m6world;

import android.content.Context;

import m6world.fruit.swap.pop.crush.GameActivity;
import m6world.fruit.swap.pop.crush.R;

public class Values {

	/**
	 * Resolves the string through the given context, so it does not depend on GameActivity having
	 * been created.
	 */
	public static String getStringRes(Context ctx,int res)	{return ctx.getString(res);}

	public static String score(){return GameActivity.context.getString(R.string.score);}
	public static String halloffame(){return GameActivity.context.getString(R.string.halloffame);}
	public static String pressthegreen(){return GameActivity.context.getString(R.string.pressthegreen);}
	public static String connectmultiple(){return GameActivity.context.getString(R.string.connectmultiple);}
	public static String youhavesixtyseconds(){return GameActivity.context.getString(R.string.youhavesixtyseconds);}
	public static String havefun(){return GameActivity.context.getString(R.string.havefun);}
	public static String seconds(){return GameActivity.context.getString(R.string.seconds);}

	
	
	
	
	
	
}
