/*
 * Wraps one shared MediaRecorder for audio or video capture that is split into segments. Callers
 * configure it, with setPreview or configureVideo plus a video output method, or with
 * setAudioOutput, and then drive it through setState. setState maps numeric states onto prepare,
 * start, pause, resume and stop, and records the path of each kept segment. A TimerHandler posts a
 * one-second tick that counts elapsed seconds and a faster tick that samples amplitude, and both
 * feed RecordListener events. When maxDuration is reached, the handler stops the recording itself.
 * Before Android N, pause stops the current file and resume starts a new one in the same
 * directory.
 */
package com.media.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.media.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecorderManager2 {
	private static RecorderManager2 instance;
	private String logTag = "";

	private RecordListener listener;

	/**
	 * Paths of kept segments, appended on each stop with state 4 and cleared by reset and restart.
	 */
	private ArrayList<String> segments = new ArrayList<>();
	/**
	 * Decides whether a pre-N resume rebuilds a video recorder or an audio recorder.
	 */
	private boolean isVideo;
	private TimerHandler timer;
	private MediaRecorder recorder;
	private boolean paused;
	/**
	 * Last video size, reused when a pre-N resume configures a new video file.
	 */
	private int width;
	private int height;
	/**
	 * Directory and suffix set by applySuffix, used to name the file that a pre-N resume creates.
	 */
	private String outputDir;
	private String fileSuffix;

	// elapsed recording time in seconds
	private long elapsedTime;
	/**
	 * Same unit as elapsedTime (seconds); zero or negative means no limit.
	 */
	private long maxDuration = -1L;
	/**
	 * Once set, blocks states 0 to 3 and ignores timer ticks until reset or restart clears it.
	 */
	private boolean limitReached;
	/**
	 * Milliseconds between amplitude samples.
	 */
	private int timerInterval = 200;
	/**
	 * Last state applied by dispatchState, starting at 0; it is -1 after a failure.
	 */
	private int state;
	/**
	 * Path of the current file; it is added to segments when that file is stopped with state 4.
	 */
	private String outputPath;
	/**
	 * Only setAudioOutput uses these; the video setup methods set MPEG_4 and AMR_NB themselves.
	 */
	private int outputFormat = MediaRecorder.OutputFormat.AMR_NB;
	private int audioEncoder = MediaRecorder.AudioEncoder.AMR_NB;

	/**
	 * The no-argument Handler constructor binds it to the looper of the creating thread. Message 1
	 * is the one-second tick and message 2 the amplitude tick, and each reschedules itself.
	 */
	class TimerHandler extends Handler {
		private boolean running;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (limitReached) return;
			// The limit check runs on any tick. With maxDuration 10, the stop happens on the first
			// tick handled after the tenth second is counted, normally an amplitude tick within
			// 200 ms. Returning without rescheduling ends both loops.
			if (maxDuration > 0 && elapsedTime >= maxDuration) {
				limitReached = true;
				logMessage("");
				setState(4);
				notifyListener(6);
				return;
			}
			switch (msg.what) {
			case 1:
				elapsedTime += 1;
				sendEmptyMessageDelayed(1, 1000);
				notifyListener(7);
				break;
			case 2:
				sendEmptyMessageDelayed(2, timerInterval);
				notifyListener(8);
				break;
			}
		}

		public void startTimer() {
			// The running flag keeps a second start from doubling the ticks.
			if (running) return;
			running = true;
			sendEmptyMessageDelayed(1, 1000);
			sendEmptyMessageDelayed(2, timerInterval);
		}

		public void stopTimer() {
			if (!running) return;
			running = false;
			// Removing both pending messages ends the self-rescheduling loops.
			removeMessages(1);
			removeMessages(2);
		}
	}

	/**
	 * Maps a camera id and a display rotation to an orientation hint. Only rotations 90 and 270
	 * with ids 0 to 3 set anything, e.g. rotation 90 with id 2 gives 270 and rotation 270 with id
	 * 2 gives 90. MediaRecorder accepts the hint only before prepare.
	 */
	private void setOrientationHint(int cameraId, int rotation) {
        switch (rotation) {
            case 90:
                if (cameraId == 0) {
                    recorder.setOrientationHint(90);
                }
                if (cameraId == 2) {
                    recorder.setOrientationHint(270);
                }
                if (cameraId == 1) {
                    recorder.setOrientationHint(0);
                }
                if (cameraId == 3) {
                    recorder.setOrientationHint(180);
                }
                break;
            case 270:
                if (cameraId == 0) {
                    recorder.setOrientationHint(270);
                }
                if (cameraId == 2) {
                    recorder.setOrientationHint(90);
                }
                if (cameraId == 1) {
                    recorder.setOrientationHint(180);
                }
                if (cameraId == 3) {
                    recorder.setOrientationHint(0);
                }
                break;
			default:
				break;
        }
    }

	private void prepareOutput(String path) {
						// Rebuilds the audio recorder for a new file and leaves outputDir and
						// fileSuffix unchanged, because autoSuffix is false.
						setAudioOutput(path, null, false);
	}

	/**
	 * States: 0 prepare, 1 start, 2 pause, 3 resume, 4 stop and keep the segment,
	 * 5 stop without keeping it, -1 error.
	 */
	private void dispatchState(int newState) {
		logMessage("" + state + "" + newState);
		// Once the max duration has stopped the recording, only the stop states 4 and 5 still take
		// effect.
		if (limitReached && newState == 0) return;
		if (limitReached && newState == 1) return;
		if (limitReached && newState == 2) return;
		if (limitReached && newState == 3) return;
		// after an error only preparing again is allowed
		if (state == -1 && newState != 0) {
			logMessage("");
			return;
		}

		try {
			switch (newState) {
			case 0:
				// prepare needs the recorder fully configured by the setup methods; its
				// IOException is handled below.
				recorder.prepare();
				break;
			case 1:
				// The timer starts after recorder.start, so ticks count only while recording runs.
				recorder.start();
				timer.startTimer();
				notifyListener(1);
				break;
			case 2:
				notifyListener(2);
				// MediaRecorder.pause and resume exist only from API 24 (N), so older releases
				// take the else branch.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					paused = true;
					timer.stopTimer();
					recorder.pause();
				} else {
					// The recursive setState(4) releases the recorder and adds the current file as
					// a segment.
					setState(4);
					// The stop above kept the segment, so the state stays 4 and a later stop adds nothing.
					newState = 4;
				}
				break;
			case 3:
				notifyListener(3);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					paused = false;
					recorder.resume();
				} else {
					// A pre-N resume starts a fresh file in outputDir, named by the current time
					// in milliseconds plus fileSuffix.
					long currentTimeMillis = System.currentTimeMillis();
					String nextAudioOutput = outputDir + File.separator + currentTimeMillis + fileSuffix;
					if(isVideo) {
						// The pause released the recorder, so a new one is configured first.
						configureVideo();
						prepareVideoOutput(nextAudioOutput, width, height);
					} else
					prepareOutput(nextAudioOutput);
					// These calls bypass the state machine, so the state moves straight to 3.
					recorder.prepare();
					recorder.start();
				}
				timer.startTimer();
				break;
			case 4:
				// A repeated stop with state 4 is ignored, so a segment is never added twice.
				if(state == 4)
					break;
				releaseRecorder();
				segments.add(outputPath);
				notifyListener(4);
				break;
			case 5:
				// Stopping with state 5 releases the recorder but keeps no segment path.
				if(state == 5)
					break;
				releaseRecorder();
				notifyListener(5);
				break;
				default:break;
			}
		} catch (IllegalStateException e) {
			// An illegal-state failure releases and drops the recorder, stops the timer and clears
			// paused.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			if (timer != null) {
				timer.stopTimer();
			}
			paused = false;
			logMessage("" + e.getMessage());
			logMessage("");
			newState = -1;
		} catch (IOException e) {
			// A failed prepare reports -1 to the listener and stops the timer.
			e.printStackTrace();
			notifyListener(-1);
			timer.stopTimer();
			logMessage("" + e.getMessage());
			newState = -1;
		}

		// Every path that passes the early returns ends here, failures included; the early returns
		// leave the state unchanged.
		state = newState;
	}

	private void applySuffix(String fileSuffix) {
		// outputDir becomes the parent directory of outputPath.
		outputDir = new File(outputPath).getParent();
		if (outputPath.endsWith("")) {
			this.fileSuffix = "";
		}
		if (outputPath.endsWith("")) {
			this.fileSuffix = "";
		}
		if (outputPath.endsWith("")) {
			this.fileSuffix = "";
		}
		if (outputPath.endsWith("")) {
			this.fileSuffix = "";
		}
		// A non-empty fileSuffix argument replaces the derived suffix.
		if (!TextUtils.isEmpty(fileSuffix))
			this.fileSuffix = fileSuffix;
	}

	/**
	 * Lazily creates the single shared instance on the first call; later calls return that same
	 * object.
	 */
	public static RecorderManager2 getInstance() {
		if (instance == null) {
			instance = new RecorderManager2();
		}
		return instance;
	}

	/**
	 * Events: -1 and 1..5 state changes, 6 max duration reached, 7 progress, 8 amplitude.
	 */
	private void notifyListener(int event) {
		if (listener == null) return;
		switch (event) {
		case -1:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			listener.onStateChanged(event, elapsedTime);
			break;
		case 6:
			listener.onMaxDurationReached(maxDuration, elapsedTime);
			break;
		case 7:
			listener.onProgress(maxDuration, elapsedTime);
			break;
		case 8:
			// Reads the live recorder, so recorder must be non-null here; getMaxAmplitude returns
			// the peak since its previous call.
			listener.onAmplitude(recorder.getMaxAmplitude());
			break;
		}
	}

	private void logMessage(String msg) {
		LogUtils.log(logTag, msg);
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.setOnErrorListener(null);
			recorder.setPreviewDisplay(null);
			// A recorder paused on N or later is resumed before stop, and paused is cleared.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && paused){
				recorder.resume();
				paused = false;
			}
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		// The timer is stopped even when there was no recorder.
		if (timer != null)
			timer.stopTimer();
	}

	public void setState(int state) {
		dispatchState(state);
	}

	/**
	 * orientation is unboxed, so it must not be null.
	 */
	public void setOrientation(int cameraId, Integer orientation) {
		logMessage(""+cameraId+""+orientation);
		setOrientationHint(cameraId, orientation);
	}

	public void setMaxDuration(long maxDuration)
	{
		this.maxDuration = maxDuration;
	}

	/**
	 * Creates the recorder if needed and sets it to record from the given camera onto a preview
	 * surface. MediaRecorder needs the sources set before the output format and the format before
	 * the encoders, so this order must stay.
	 */
	public void setPreview(Camera camera, Surface surface)
	{
		if (timer == null)
			timer = new TimerHandler();
		if (recorder == null)
			recorder = new MediaRecorder();

		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setVideoEncodingBitRate(10368000);//视频比特率
		recorder.setVideoFrameRate(30);
		recorder.setPreviewDisplay(surface);
	}

	/**
	 * 配置Video输出路径
	 */
	public void setVideoOutput(String fileName, int width, int height) {
		configureVideoOutput(fileName, null, true, width, height);
	}

	/**
	 * reset returns a reused recorder to its initial state before source, format and encoder are
	 * set in MediaRecorder's required order. outputPath is assigned before applySuffix because
	 * applySuffix reads it.
	 */
	public void setAudioOutput(String fileName, String fileSuffix, boolean autoSuffix) {
		isVideo = false;
		if (timer == null)
			timer = new TimerHandler();
		if (recorder == null) {
			recorder = new MediaRecorder();
		}

						recorder.reset();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(outputFormat);
		recorder.setAudioEncoder(audioEncoder);
						outputPath = fileName;
		if (autoSuffix) {
			applySuffix(fileSuffix);
		}
		recorder.setOutputFile(fileName);
	}

	/**
	 * Needs a recorder already configured by setPreview or configureVideo, since this method does
	 * not create one. A zero width or height leaves the video size unset.
	 */
	public void configureVideoOutput(String fileName, String fileSuffix, boolean autoSuffix, int width, int
			height) {
		isVideo = true;
		this.height = height;
		this.width = width;
		if (width != 0 && height != 0)
			recorder.setVideoSize(width, height);
				outputPath = fileName;
		if (autoSuffix) {
			applySuffix(fileSuffix);
		}
		recorder.setOutputFile(fileName);
	}

	/**
	 * Sets up a recorder whose video comes from a Surface; getSurface returns that surface once
	 * the recorder is prepared.
	 */
	public void configureVideo()
	{
		if (timer == null)
			timer = new TimerHandler();
		if (recorder == null)
			recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setVideoEncodingBitRate(10368000);
		recorder.setVideoFrameRate(30);
	}

	public void prepareVideoOutput(String fileName, int width, int height) {
		configureVideoOutput(fileName, null, false, width, height);
	}

	/**
	 * Clears the time, the limit and the segments, then prepares; restart below does the same and
	 * also starts.
	 */
	public void reset() {
		elapsedTime = 0;
		limitReached = false;
		segments.clear();
		setState(0);
	}

	public void restart()
	{
		elapsedTime = 0;
		limitReached = false;
		segments.clear();
		setState(0);
		setState(1);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Surface getSurface()
	{
		return recorder.getSurface();
	}
}
