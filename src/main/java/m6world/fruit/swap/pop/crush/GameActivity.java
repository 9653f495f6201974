/*
 * Hosts the game screen. onCreate inflates the layout, sets the static context that Values reads,
 * builds a GameView inside layout_game, finds the fruit images, score text and audio button,
 * applies the stored sound setting and loads a banner ad. Lifecycle callbacks forward pause,
 * resume and kill to GameView and the banner. Score updates from other threads go through
 * handle_score, so the text is changed on the main thread. Methods that take a View have the
 * signature that Android's XML onClick attribute calls.
 */
package m6world.fruit.swap.pop.crush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import m6world.MyStore;
import m6world.SoundFactory;
import m6world.Tool;

public class GameActivity extends Activity {
	private static final String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000002";

	GameView gameView;
	boolean splash=true;
	/**
	 * fruitsid and fruitsiv are parallel arrays: slot i of fruitsiv holds the view with id
	 * fruitsid[i], so animateFruit accepts indices 0 to 7.
	 */
	int fruitsid[]={R.id.iv0,R.id.iv1,R.id.iv2,R.id.iv3,R.id.iv4,R.id.iv5,R.id.iv6,R.id.iv7};
	ImageView fruitsiv[]=new ImageView[fruitsid.length];
	TextView tvScore;
	ImageButton ibAudio;
	public static Context context;
	LinearLayout layout_game,admob;
	MyStore store;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is set before the content view and GameView are created, so Values calls
		// made during setup can already resolve strings.
		context=getApplicationContext();
		store=new MyStore(this);

		setContentView(R.layout.activity_game);
		// Copies the platform's short, medium and long animation times into Tool before the game
		// view is built.
		initDurations();
		//Allow to use the Device for sounds
		this.setVolumeControlStream( AudioManager.STREAM_MUSIC);
		//Make it Full Screen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Initialize the game view and pass the layout here
		layout_game=findViewById(R.id.layout_game);		
		layout_game.addView(gameView= new GameView(this));
		admob=findViewById(R.id.admob);

		tvScore=findViewById(R.id.tvScore);
		// ibAudio must be found before setAudio() below, which sets its image.
		ibAudio=findViewById(R.id.ibAudio);
		//Initialize the fruits here
		for(int i=0;i<fruitsiv.length;i++)
		{
			fruitsiv[i]=findViewById(fruitsid[i]);
		}

		// Shows the stored audio state on the button and as a toast on every creation, and loads
		// the sounds when it is on.
		setAudio();
		// This runs after setContentView, because googleAds looks up the admob container in the
		// inflated layout.
		googleAds();
	}

	private void googleAds() {
		//Create an Ad
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		//Try to add the Ad to a View by finding it in the Layout
		admob=findViewById(R.id.admob);
		// The banner is appended to whatever the admob container already holds.
		admob.addView(adView);

		//Use and Ad request
		AdRequest adRequest = new AdRequest.Builder().build();
		//Loading the Ads

		adView.loadAd(adRequest);
	}	
	/**
	 * Animate a fruit imageView
	 * @param index index of the fruit
	 */
	public void animateFruit(final int index)
	{
		// Posting to the UI thread lets the game thread request a fruit animation directly.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				fruitsiv[index].startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.gameover));
			}
		});
	}

	private AdView adView;

	@Override
	protected void onPause() {
		if(gameView!=null)
			gameView.pause();
		if(adView!=null)
			adView.pause();	
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(gameView!=null)
			gameView.resume();	
		if(adView!=null)
			adView.resume();		
	}

	@Override
	protected void onDestroy() {
		setVisible(false);
		// gameView has no null check here because onCreate always assigns it.
		gameView.kill();

		//Destroy the Ad
		if(adView!=null)
			adView.destroy();

		super.onDestroy();
	}
	/**
	 * Flips the stored audio flag, then refreshes the button, the toast and the sound pool from
	 * the new value.
	 */
	public void setAudio(View v)
	{
		store.setAudio();
		setAudio();
	}
	private void setAudio() {
		// getAudio also copies the flag into MyStore.audio, which SoundFactory.init checks, so
		// this read must come before init.
		boolean is=store.getAudio();
		//Initializing sound
		SoundFactory.init(getApplicationContext());

		ibAudio.setImageResource(is?R.drawable.audio:R.drawable.noaudio);
		toast(is?"Sound on":"Sound off");
	}

	/**Show a view by sliding it in from above**/
	public void showAnimate(View view)
	{

		// Starts one view height above its final place, so a 200-pixel view begins at y=-200 and
		// slides down to 0.
		TranslateAnimation animate = new TranslateAnimation(
				0,                 // fromXDelta
				0,                 // toXDelta
				-1*view.getHeight(),  // fromYDelta
				0);                // toYDelta
		animate.setDuration( 800);
		// The view does not keep the animation's end state, so the setVisibility call below is
		// what leaves it shown.
		animate.setFillAfter(false);
		animate.setAnimationListener(new Animation.AnimationListener() {


			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		view.startAnimation(animate);
		view.setVisibility(View.VISIBLE);
	}
	public void setScore(double score)
	{
		// Packing the score into a Message lets any thread call setScore while the view is updated
		// only inside the handler.
		Message msg=new Message();
		Bundle b=new Bundle();
		b.putDouble("score", score);
		msg.setData(b);
		handle_score.sendMessage(msg);		
	}
	/**
	 * The handler is created during field initialisation of the activity, so it binds to the main
	 * thread's looper.
	 */
	Handler handle_score=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			double score=msg.getData().getDouble("score");
			// The cast truncates, so 12.9 is displayed as "12".
			tvScore.setText(String.format(Locale.US,"%s",(int)(score)));
			tvScore.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.gameover));
		}
	};
	Intent dialogIntent;
	/**
	 * Guards dialogIntent, which onActivityResult clears.
	 */
	Object lock_dialogIntent=new Object();
	private void initDurations() {
		Tool.SHORT_DURATION=getResources().getInteger(android.R.integer.config_shortAnimTime);
		Tool.MEDIUM_DURATION=getResources().getInteger(android.R.integer.config_mediumAnimTime);
		Tool.LONG_DURATION=getResources().getInteger(android.R.integer.config_longAnimTime);
		context=getApplicationContext();
	}
	public void startGame()
	{
		gameView.startGame();
	}
	public void startGame(View v)
	{
		// Sets the GameView's quit flag before a new game is started.
		if(gameView!=null) gameView.quit=true;
		startGame();
	}

	public void apps(View v)
	{

		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			String  publisher_name="Example Games Studio";			
			i.setData(Uri.parse("market://search?q=pub:"+ publisher_name));
			startActivity(i);
		} catch (Exception e) {
			// Reached when no installed app can open the market: link, so the user gets a toast
			// instead of a crash.
			error_market();
		}
	}
	private void error_market(){Toast.makeText(this,"Error: Couldn't launch the market",Toast.LENGTH_SHORT ).show();}

	public void share(View v)
	{
		String app_name=getString(R.string.app_name);
		// The Java package of this class is used as the store id.
		String pkname=getClass().getPackage().getName();
		String share_msg="http://play.google.com/store/apps/details?id=";

		//Share the store link of this app
		String url=share_msg+pkname;
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
		sharingIntent.setType("text/plain");
		// The chooser lets the user pick a target app each time instead of using a saved default.
		startActivity(Intent.createChooser(sharingIntent,"Share "+app_name ));
	}
	public void review(View v)
	{

		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			String pkname=getClass().getPackage().getName();
			i.setData(Uri.parse("market://details?id="+pkname));
			startActivity(i);
		} catch (Exception e) {
			error_market();
		}
	}

	final int REQUEST_CODE_GOTOVIEW=0;
	final int REQUEST_CODE_ABOUT=1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any returning activity result clears dialogIntent, whatever its request code.
		synchronized(lock_dialogIntent){dialogIntent=null;}
	}
	/**
	 * A short toast is shown through the base context.
	 */
	void toast(String message){Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();}

}
