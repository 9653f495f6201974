package m6world.scoring;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import m6world.MyStore;
import m6world.fruit.swap.pop.crush.R;

/**
 * Score table of the stored mode, highest first, one a line; the first score equal to the last
 * saved score is marked.
 */
public class ShowScoresActivity extends Activity {
	MyStore store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scores);
		store = new MyStore(this);
		double last = store.getLastScore();
		boolean marked = false;
		StringBuilder table = new StringBuilder();
		for (double score : store.getScores(this)) {
			table.append((int) score);
			if (!marked && score == last) {
				table.append("  <");
				marked = true;
			}
			table.append('\n');
		}
		((TextView) findViewById(R.id.tvScores)).setText(table);
	}
}
