/*
 * Shows a searchable list of lessons built from an XML resource, with a banner ad added only when
 * a network is available. onCreate loads the preferences, hooks the search field to a watcher, and
 * parses each visible lesson into a LessonInfo. The same lesson list is then handed to
 * LessonListAdapter and RateHelper.init. Lifecycle methods forward pause, resume and destroy to
 * the ad view only if it was created. The list's scroll position is saved as an index and pixel
 * offset and restored from them.
 */
package ru.valdabex.draw.general;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.valdabex.draw.dark_pony.R;

public class GeneralActivity extends AppCompatActivity {
	
	/**
	 * Static, so every instance of this activity shares it; it is assigned in onCreate before the
	 * parse loop reads the "ocenil" flag.
	 */
	private static SharedPreferences prefs;
	/**
	 * Raw list of LessonInfo; the same instance goes to the adapter and to RateHelper.init.
	 */
	private ArrayList lessons;
    private ListView lessonsListView;
    /**
     * Scratch values for the lesson being parsed, overwritten on each pass of the loop.
     */
    private String lessonTitle;
    private int lessonId;
    private AdView adView;
    private Configuration config;
    private Locale locale;
    private String adUnitId;
    private int steps;
    LessonListAdapter lessonAdapter = null;
    EditText searchField = null;
    /**
     * Created with the activity itself, added to the search field in onCreate and removed in
     * onDestroy.
     */
    private TextWatcher searchWatcher = new SearchWatcher(this);

    /**
     * Adds the banner to the layout first, then requests an ad that marks the emulator as a test
     * device.
     */
    private void addAdView(LinearLayout rl) {
        adUnitId = getResources().getString(R.string.add_id);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        rl.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
    }
    
    /**
     * Scores 0 to 3 pick star0 to star3; any other value, such as 5 or -1, keeps the star3
     * default.
     */
    public int getStarIcon(int score) {
		int starIcon = R.drawable.star3;
		switch (score) {
			case 0:
				starIcon = R.drawable.star0;
				break;
			case 1:
				starIcon = R.drawable.star1;
				break;
			case 2:
				starIcon = R.drawable.star2;
				break;
			case 3:
				starIcon = R.drawable.star3;
				break;
		}
		
		return starIcon;
    }
    
    /**
     * Same mapping as getStarIcon, but returns the text; out-of-range scores fall back to the
     * star3 string.
     */
    public String getStarText(int score) {
    	String starText;
    	switch (score) {
    		case 0:
    			starText = getResources().getString(R.string.star0);
    			break;
    		case 1:
    			starText = getResources().getString(R.string.star1);
    			break;
    		case 2:
    			starText = getResources().getString(R.string.star2);
    			break;
    		case 3:
    			starText = getResources().getString(R.string.star3);
    			break;
    		default:
    			starText = getResources().getString(R.string.star3);
    			break;
    	}
    	return starText;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        config = getResources().getConfiguration();
        locale = config.locale;
        
        // Opened before parsing because the loop reads the "ocenil" flag to choose each lesson's
        // description.
        prefs = getSharedPreferences("ocenshick_softa", MODE_PRIVATE);
        
        searchField = (EditText) findViewById(R.id.searchField);
        searchField.addTextChangedListener(searchWatcher);
        
        // Without a network, adView stays null, which is why onPause, onResume and onDestroy check
        // it.
        if (AppUtils.isNetworkAvailable(this)) {
            // Бaннер
            LinearLayout rl = (LinearLayout) findViewById(R.id.generalLinearLayout);
            addAdView(rl);     
        }
        
        lessonsListView = (ListView) findViewById(R.id.lessonsListView);
        lessons = new ArrayList<LessonInfo>();   

        locale = getResources().getConfiguration().locale;
        
        // Try-with-resources closes the parser; parser.next() at the end of the loop advances past
        // every event, including ones that are not lesson tags.
        try (XmlResourceParser parser = getResources().getXml(R.xml.lessons)) {
        	while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
        		if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName().equals("lesson"))) {
        			// Attributes are read by position, not by name, so their order in the XML must
        			// match: 0 id, 1 steps, 2 and 3 titles, 4 score, 5 locked, 6 hidden, 7 extra
        			// search text. Only the XML and I/O exceptions are caught below.
        			if (!Boolean.parseBoolean(parser.getAttributeValue(6))) {
	        			lessonId = Integer.parseInt(parser.getAttributeValue(0));
	        			steps = Integer.parseInt(parser.getAttributeValue(1));
	        			if (AppUtils.isRussianLocale(this)) {
	        				lessonTitle = parser.getAttributeValue(2);
	        			} else {
	        				lessonTitle = parser.getAttributeValue(3);
	        			}
	            		int starsScores = Integer.parseInt(parser.getAttributeValue(4));
	            		boolean locked = Boolean.parseBoolean(parser.getAttributeValue(5));
	            		String lessonDescription;
	            		// A locked lesson shows the locked text until "ocenil" is true; otherwise,
	            		// with 12 steps, the description is the steps string plus ": 12".
	            		if (locked && !prefs.getBoolean("ocenil", false)) {
	            			lessonDescription = getResources().getString(R.string.locked);
	            		} else {
	            			lessonDescription = getResources().getString(R.string.steps)+": "+steps;
	            		}
	   				 	String starsText = getStarText(starsScores);
	   				 	// Joins both titles, attribute 7 and the star text with no separators, so
	   				 	// a search can match either language.
	   				 	String lessonSearchText = parser.getAttributeValue(7) + parser.getAttributeValue(2) + parser.getAttributeValue(3) + starsText;
	   				 	
	            		LessonInfo lessonInfo = new LessonInfo(lessonId,
	            			lessonTitle,
	            			steps,
	            			starsText,
	            			lessonDescription,
	            			getResources().getIdentifier("lesson"+lessonId+"prew", "drawable", getPackageName()),
	            			getStarIcon(starsScores),
	            			locked,
	            			lessonSearchText
	            		);
	            		lessons.add(lessonInfo);
        			}
        		}
        		parser.next();
        	}
        } catch(XmlPullParserException e) {
        	Logger.getLogger(GeneralActivity.class.getName()).log(Level.SEVERE, null, e);
        } catch(IOException e) {
        	Logger.getLogger(GeneralActivity.class.getName()).log(Level.SEVERE, null, e);
        }
        
        lessonAdapter = new LessonListAdapter(this, lessons);
        lessonsListView.setAdapter(lessonAdapter);
        lessonsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        RateHelper.init(this, lessons, lessonAdapter);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general, menu);
        return true;
    }
    
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Detaches the watcher that onCreate attached.
        searchField.removeTextChangedListener(searchWatcher);
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
        	
        	return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the keys written in onSaveInstanceState; a missing key gives 0.
        int index = savedInstanceState.getInt("index");
        int top = savedInstanceState.getInt("top");
        lessonsListView.setSelectionFromTop(index, top);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// If item 5 is first visible and scrolled 20 px above the list's top, this saves index 5
    	// and top -20, and setSelectionFromTop puts it back there; an empty list saves a top of 0.
    	int index = lessonsListView.getFirstVisiblePosition();
    	View v = lessonsListView.getChildAt(0);
    	int top = (v == null) ? 0 : v.getTop();
    	outState.putInt("index", index);
    	outState.putInt("top", top);
    	super.onSaveInstanceState(outState);
    }
}
