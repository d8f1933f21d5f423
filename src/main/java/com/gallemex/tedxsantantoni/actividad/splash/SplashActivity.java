/*
 * Plays a bundled intro video full screen and then moves on to the main menu. If playback fails,
 * it switches to the image-only splash instead. The completion and error listeners each log the
 * outcome to Flurry, start the next activity and finish this one, so Back does not return to the
 * splash.
 */
package com.gallemex.tedxsantantoni.actividad.splash;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.actividad.AbstractSinCabeceraActivity;
import com.gallemex.tedxsantantoni.actividad.menu.MenuActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AbstractSinCabeceraActivity {

	private VideoView mVideoView;
	/**
	 * Holds this activity so the anonymous listeners can start and finish it.
	 */
	private Activity actividad;

	@Override
	protected int obtenerVista() {
		return R.layout.splash;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actividad = this;

		mVideoView = (VideoView) findViewById(R.id.video_splash);
		// Builds an android.resource URI from the package name and the raw resource id, so the
		// video is read from the app itself.
		mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));

		// Hide the controls of the VideoView
		mVideoView.setMediaController(null);

		mVideoView.setBackgroundDrawable(null);

		// If the video fails, an alternative splash with just an image is shown
		Map<String, String> tipo = new HashMap<String, String>();
		tipo.put("tipo", "VIDEO");
		FlurryAgent.logEvent("Cargamos el splash", tipo, true);
		mVideoView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!mVideoView.isPlaying()) {
                }
            }
        }, 2500);

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Map<String, String> tipo = new HashMap<String, String>();
				tipo.put("fin", "EXITO");
				FlurryAgent.logEvent("Fin del splash video", tipo, true);
				actividad.startActivity(new Intent(actividad, MenuActivity.class));
				actividad.finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}

		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer videostream, int what, int extra) {
				Map<String, String> tipo = new HashMap<String, String>();
				tipo.put("fin", "ERROR");
				FlurryAgent.logEvent("Fin del splash video", tipo, true);
				actividad.startActivity(new Intent(actividad, SplashAlternativoActivity.class));
				actividad.finish();
				// Zero resources mean no transition animation when switching to the fallback
				// splash.
				overridePendingTransition(0, 0);
				return true;
			}
		});
		mVideoView.start();
	}

}
