/*
 * Shows a grid of eighteen radio stations, plays the chosen one through RadioPlayerManager, and
 * shows banner and interstitial ads. onCreate binds the views and fills the grid from two parallel
 * arrays. It then wires the clicks, checks the network and loads the ads, in that order. A grid
 * click maps its position to a stream URL, starts that stream only when nothing is marked as
 * playing, and shows the player panels; the stop control clears that mark and hides the panels.
 * Playback events return through mediaPlayerCallback, which writes the stream title or an error
 * text into radioText.
 */
package com.prisatra.radiomanele2017;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {



    /**
     * rela and linear are shown on every station click and hidden again when relastop is clicked;
     * radioText holds the stream title or the error text.
     */
    private RelativeLayout rela;
    private RelativeLayout relastop;
    private TextView radioText;
    private GridView grid;
    private LinearLayout linear;
    /**
     * Assigned in ads(); clicks() calls show() on it every second station click.
     */
    private InterstitialAd inter;

      /**
       * Grid labels, each with a newline after its first word; a label's index is the grid
       * position that clicks() maps to a stream URL, so reordering this array means reordering
       * those branches too.
       */
      private  String[] stationNames = {
              "Dibi \nRadio",
              "Radio \nTaraf",
              "HIT \nRadio",
              "Radio \nMynele",
              "Radio \nTequila",
              "Radio \nFunky",
              "Radio \nSpiros",
              "Radio \nInferno",
              "Radio \nXNet",
              "Radio \nNoLimit",
              "Radio \nPro",
              "Radio \n69",
              "Radio \nTradi",
              "Radio \nGangsta",
              "Radio \nFun",
              "Radio \nExpert",
              "Radio \nBit",
              "Radio \nOne"
              } ;

    /**
     * One icon per label, in the same order and with the same length (18) as stationNames.
     */
    private int[] imageId = {
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
            R.drawable.mss,
    };
    /**
     * One manager for the activity's lifetime; it keeps only the most recently started player, so
     * stop() reaches that one alone.
     */
    private RadioPlayerManager mRadioManager;
    /**
     * Guards starting a stream: it is set by a station click and cleared only by the stop control,
     * so a click while it is true starts nothing. onStopped and onError leave it set, so after a
     * stream error stop must still be pressed before another station can start.
     */
    private boolean isRadioPlaying;
     /**
      * Counts station clicks toward the interstitial, cycling between 1 and 2.
      */
     private int count =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        grid=findViewById(R.id.gridView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        relastop=findViewById(R.id.relastop);
        rela=findViewById(R.id.rela);

        radioText=findViewById(R.id.radioText);

        // CustomGrid gets both arrays; their equal length keeps each label paired with the icon at
        // the same position.
        CustomGrid adapter = new CustomGrid(MainActivity.this, stationNames, imageId);
        grid.setAdapter(adapter);
        linear = findViewById(R.id.linear);





        // A TextView needs to be selected for marquee scrolling without focus.
        radioText.setSelected(true);

        // Constructing the manager also installs the process-wide icy URL handler; when the
        // activity is created again, that step fails and is only logged.
        mRadioManager = new RadioPlayerManager();
        // The listeners set here use inter before ads() assigns it, which works because no click
        // is delivered until onCreate returns.
        clicks();
        checkConnection();
        ads();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the chat item has an action; any other item is still reported as handled by
        // returning true.
        switch (item.getItemId()){

            case R.id.chat:
                chat();
                break;
        }


        return true;
    }

    private void chat() {
        Intent chatIntent=new Intent(MainActivity.this,Chat.class);
        startActivity(chatIntent);
    }

    /**
     * Must run after grid and relastop are bound in onCreate, since it sets their listeners
     * directly.
     */
    public void clicks(){

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The panels appear on every click, even when the branches below skip starting a
                // stream because one is already marked playing.
                rela.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);

                // Show the interstitial on every second station click
                if (count == 2){
                    inter.show();
                    count =1 ;
                }else
                    count ++;


                // Positions 0 to 17 each have a branch of the same shape: if nothing is marked
                // playing, set the flag and start that position's stream. Example: tapping
                // position 5 while position 2 plays changes only the panels until stop is pressed.
                if(position==0){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://dibiradio.info:8000/", mediaPlayerCallback);
                        // Only position 0 clears the old title here; the other branches leave the
                        // previous text until new metadata arrives.
                        radioText.setText("");
                    }

                    if(isRadioPlaying = true){}

                }
                if(position==1){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://live.radiotaraf.ro:8181", mediaPlayerCallback);

                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==2){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://asculta.radiohitfm.ro:8340", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==3){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://radiomynele.servemp3.com:8000/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==4){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://live.radiotequila.ro:7000/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==5){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://live.radiofunky.ro:8888", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==6){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://live.radiospiros.ro:8000/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==7){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://radioinferno.no-ip.biz:7200", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==8){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://asculta.radioxnet.ro:8888", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==9){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://radionolimit.no-ip.biz:7000/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==10){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://radiopromanele.no-ip.org:8000/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==11){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://emisie.radio69romania.ro:7500/", mediaPlayerCallback);
                       }

                    if(isRadioPlaying) {
                    }
                }
                if(position==12){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://asculta.radiotraditional.ro:7000/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==13){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://live.radiogangsta.ro:8800", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==14){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://asculta.radio-fun.ro:8698/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==15){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://live1.radioexpertfm.ro:8889/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
                if(position==16){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://176.31.60.21:9999/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }


                if(position==17){

                    if(!isRadioPlaying) {
                        isRadioPlaying = true;
                        mRadioManager.play("http://radio1manele.no-ip.org:8000/", mediaPlayerCallback);
                    }

                    if(isRadioPlaying){
                    }
                }
            }

        });


        relastop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the flag lets the next station click start a stream again.
                isRadioPlaying = false;
                mRadioManager.stop();
                linear.setVisibility(View.GONE);
                rela.setVisibility(View.GONE);
                            }
        });



    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, which the check
        // below treats as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void checkConnection() {

       if (isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Conexiune OK.",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(),
                   "Conecteaza-te la internet!", Toast.LENGTH_LONG).show();
            // finish() only asks for the activity to close, so onCreate still goes on to ads()
            // after this returns.
            finish();
        }
    }
           public void ads() {

               // The banner is made visible only from onAdLoaded, so a failed load leaves it as
               // the layout set it.
               final AdView adView =findViewById(R.id.adView);
               AdRequest bannerRequest = new AdRequest.Builder().build();
               adView.loadAd(bannerRequest);
               adView.setAdListener(new AdListener(){
                   @Override
                   public void onAdLoaded() {
                       super.onAdLoaded();
                       adView.setVisibility(View.VISIBLE);
                   }
               });

               // The interstitial is loaded once here and reloaded after each close, so the
               // every-second-click show has a new ad after the previous one was dismissed.
               inter = new InterstitialAd(this);
               inter.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
               AdRequest interstitialRequest = new AdRequest.Builder().build();
               inter.loadAd(interstitialRequest);
               inter.setAdListener( new AdListener(){
                   @Override
                   public void onAdLoaded() {
                       displayInterstitial();
                   }
                   @Override
                   public void onAdClosed() {

                       // This reload adds the emulator as a test device, unlike the first request
                       // above.
                       AdRequest nextRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                       inter.loadAd(nextRequest);
                   }
               });
           }
    public void displayInterstitial(){
        if (inter.isLoaded()) {
        }
    }



    /**
     * onMetadata, onPlaying and onStopped arrive already posted to the main looper, but onError
     * does not, hence its runOnUiThread.
     */
    private MediaPlayerCallback mediaPlayerCallback = new MediaPlayerCallback() {


        @Override
        public void onMetadata(String streamTitle) {
       radioText.setText(streamTitle);
       }
        @Override
        public void onError() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    radioText.setText("Eroare");
                }});
        }
        // Called synchronously from play(), on the clicking thread; nothing is shown while
        // buffering.
        @Override
        public void onBuffering() {

        }
        @Override
        public void onPlaying() {
            // Station taps are re-enabled whenever a stream starts or stops.
            grid.setEnabled(true);
       }
        @Override
        public void onStopped() {
            grid.setEnabled(true);
        }
    };
}
