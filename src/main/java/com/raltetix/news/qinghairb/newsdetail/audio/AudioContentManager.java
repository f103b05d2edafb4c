/*
 * Reads an article aloud one sentence at a time with the iFlytek SpeechSynthesizer, and mirrors
 * the playback state in a floating view and a custom notification. readArticle stores the article,
 * splits it into sentences, creates and configures the synthesizer, shows the floating view and
 * speaks the first sentence. After that, synthesizerListener.onCompleted moves on to each
 * following sentence. Every path, including the static broadcast receiver and the view click
 * handlers, works on the public fields of the single instance from getInstance. context must be
 * set by setPlaybackData before any method that reads resources or posts to the UI thread.
 * stopPlayback releases the synthesizer and removes the notification.
 */
package com.raltetix.news.qinghairb.newsdetail.audio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;
import com.raltetix.news.qinghairb.newsdetail.bean.AudioItem;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioContentManager {
	/**
	 * volatile so the double-checked lock in getInstance never hands out a partly built instance.
	 */
	public volatile static AudioContentManager instance = null;

	/**
	 * Shared by notify and cancel, so each rebuild replaces the same notification and destroy
	 * removes it.
	 */
	public int notificationId = 188102;

	/**
	 * Fallback voice, overwritten by the stored preference in configureSynthesizer.
	 */
	public String voiceName = "vixm";

	public SpeechSynthesizer synthesizer;

	public String tag = "AudioContentManager";

	public boolean ttsReady = false;
	/**
	 * playing is true while audio is sounding and false while paused. speaking is set when a
	 * sentence begins, and togglePlayback uses it to choose between pause/resume and a restart
	 * from sentence 0.
	 */
	public boolean playing = false;
	public boolean speaking;
	
	public int bufferProgress = 0;
	public int speakProgress = 0;
	/**
	 * Index into sentences of the sentence being spoken; stopSpeaking and
	 * setPlaybackData(keep=false) reset it to 0.
	 */
	public int sentenceIndex = 0;
	public int textOffset = 0;
    public int pendingCount = 0;
    public List<String> pendingTexts = new ArrayList<String>();

 	/**
 	 * Replaced by reference in setPlaybackData, not copied.
 	 */
 	public List<String> sentences = new ArrayList<String>();

	public List<AudioItem> audioItems = new ArrayList<AudioItem>();
    public String currentSentence = null; //当前完整播放句子
    public int playedCount = 0;
    public int lastIndex = 0;
    public boolean hasError = false;
    public int retryTimes = 0;

	public SharedPreferences preferences;
	public boolean audioEnabled;

	public int maxProgress = 100;
	public int progressPercent = 0;
    /**
     * Set by destroy and cleared by readArticle.
     */
    public boolean released;
    /**
     * The value "cloud" selects the cloud branch of configureSynthesizer; any other value selects
     * the local engine.
     */
    public String engineType = "cloud";

	public String coverUrl = "";
	public String newsTitle = "";
	public String newsId;

	public Context context;

	public String[] voiceNames;
	/**
	 * Set when destroy unregisters the receiver; the next getInstance call re-registers it and
	 * clears the flag.
	 */
	private static boolean receiverNeedsRestore;
	/**
	 * Guards unregisterReceiver in destroy so it only runs while a registration is active.
	 */
	private static boolean receiverRegistered;
	/**
	 * Action of every PendingIntent built here and of the receiver's filter; the two must match
	 * for notification buttons to work.
	 */
	private static String receiverAction="audioContentNotificationClickReceiver";
	public Notification notification;
	public RemoteViews notificationViews;
	public String lastNewsId;

	public static String audioChannelId  = "audio_channelId";
	/**
	 * Set when the notification's play/pause button is pressed.
	 */
	public static boolean stopped;
	
	/**
	 * Returns without doing anything when there is no context, newsId is blank, newsId equals
	 * lastNewsId, or the app's current audio type is 2. Otherwise it starts the detail activity
	 * with the title, the id and column 0. newsId must be numeric text, because Integer.valueOf
	 * throws otherwise.
	 */
	private void openNewsDetail() {
		
    	if(getInstance().context==null||StringUtils.isBlank(newsId)) {
    		return;
    	}
    	if(newsId.equals(lastNewsId)) {
    		return;
    	}
		if (ReaderApplication.getInstace().currentPlayingAudioType == 2) {
			return;
		}
    	Bundle bundle = new Bundle();
        Intent intent = new Intent();
        
        String newsTitle = getInstance().newsTitle;
        
        bundle.putString("news_title", newsTitle);
        bundle.putInt("news_id",Integer.valueOf(getInstance().newsId));
        bundle.putInt("column_id", 0);

        intent.setClass(getInstance().context, NewsDetailService.NewsDetailActivity.class);
        intent.putExtras(bundle);
        getInstance().context.startActivity(intent);
	
	}

    /**
     * Static and registered on the application context, so it outlives any one Activity. It
     * dispatches on the "action_type" extra set by buildNotificationViews and showNotification.
     * The next and last keys do nothing, and a null key is ignored.
     */
    public static BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	
        	String key = intent.getStringExtra("action_type");
        	if(key == null) {
        		return;
        	}
        	if(key.equals("content_stop")) {
                stopped = true;
        		// loadCover posts a notification rebuild to the UI thread; togglePlayback then
        		// changes playing right away.
        		getInstance().loadCover();
        		getInstance().togglePlayback();
        	}else if(key.equals("content_next")) {
        		//Next
        		
        	}else if(key.equals("content_last")) {
        		//Last
        		
        	}else if(key.contains("notification_click")) {
        		getInstance().openNewsDetail();
        	}else if(key.equals("content_notification_cancelled")) {
        		// The user closed the notification: tear down everything and also remove the
        		// floating view.
        		stopPlayback(false, true);
        	}
        }
    };
    
    /**
     * Does nothing until readArticle has set audioEnabled. While a sentence is active it pauses or
     * resumes depending on playing. Otherwise it restarts from sentence 0, or stops and shows a
     * toast when the list is empty.
     */
    private void togglePlayback() {
    	
    	if(!getInstance().audioEnabled) return;
    	
    	if(getInstance().speaking) {
    		if(getInstance().playing) {
    			getInstance().pauseSpeaking();
    		}else {
    			getInstance().resumeSpeaking();
    		}
    	}else {
    		
    		getInstance().sentenceIndex = 0;
    		
    		// With the index just set to 0 the first test always holds, so only a non-empty list
    		// decides.
    		if(getInstance().sentenceIndex <= getInstance().sentences.size() && getInstance().sentences.size() > 0)
			{ 
    			getInstance().speakNextSentence();
			}
			else
			{
    			getInstance().stopSpeaking();

				ToastUtils.show(context.getResources().getString(R.string.detail_nothave_playcontent));
			}
    	}
    }

    /**
     * 合成回调监听。
     */
    public SynthesizerListener synthesizerListener = new SynthesizerListener() {

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			bufferProgress = percent;
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Runs after each sentence. For example, with 3 sentences, finishing index 2 raises
			// sentenceIndex to 3; 3 <= 2 fails, so the counters reset and the floating view shows
			// the stopped state. On an error only the toast is shown, and no further sentence is
			// started.
			if(error==null) {
				sentenceIndex++;

				if(sentenceIndex<=sentences.size()-1) {
					speakNextSentence();
				}
				else
				{
					speaking = false;
					playedCount = 0;
                    lastIndex = 0;

					setStatusHint(context.getResources().getString(R.string.detail_playing));
					stopSpeaking();
					updateFloatingView(false);
				}
			}
			else
			{
				ToastUtils.show(error.getPlainDescription(true));
			}
			speaking = false;
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onSpeakBegin() {
			Logger.d(tag,tag+"--tts - start - play-mTtsListener");

			// Runs as each sentence starts, so after onCompleted clears speaking it is set again
			// for the next sentence.
			speaking = true;
        	playing = true;
        	setStatusHint(context.getResources().getString(R.string.detail_pause));
        	
		}

		@Override
		public void onSpeakPaused() {
			Logger.d(tag,tag+"--tts - start - pause-mTtsListener");
			// Only the flag and the hint change here; pauseSpeaking already refreshed the floating
			// view.
			playing = false;
        	setStatusHint(context.getResources().getString(R.string.detail_going));
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			speakProgress = percent;
		}

		@Override
		public void onSpeakResumed() {
			Logger.d(tag,tag+"--tts - start - resume-mTtsListener");
			playing = true;
        	setStatusHint(context.getResources().getString(R.string.detail_pause));
		}
	};

	/**
	 * Blank entries are skipped by recursing with the next index. For example, ["A", " ", "B"] at
	 * index 1 moves to index 2 and speaks "B". Lists from splitSentences hold no blank entries.
	 * Calling past the end stops playback and shows the "no content" toast.
	 */
	public void speakNextSentence() {

		if(sentenceIndex<=sentences.size()-1) {

			currentSentence = sentences.get(sentenceIndex);//遍历播放所有句子
			
			if (currentSentence!=null&&StringUtils.isEmpty(currentSentence.trim())) {
				sentenceIndex++; 
				speakNextSentence();
			} else {
				Logger.d(this.tag, tag+"-TTS-Play-Text:"+currentSentence);
				speak(currentSentence);
			}

        } else {
            stopSpeaking();
            ToastUtils.show(context.getResources().getString(R.string.detail_nothave_playcontent));
		}
	}


	/**
	 * Locks on FloatingView.class for the first creation, which also sets the notification channel
	 * id and registers the receiver. Every later call re-registers the receiver if destroy had
	 * unregistered it, so simply calling getInstance restores notification buttons.
	 */
	public static  AudioContentManager getInstance() {
		if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new AudioContentManager();
                    audioChannelId  = "\u793a\u4f8b\u65b0\u95fbdemo_content";
                    registerReceiver2();
                }
            }
        }
		if (receiverNeedsRestore) {
			receiverNeedsRestore = false;
			registerReceiver2();
		}
	
		return instance;
	}

	/**
	 * Does nothing if no instance was ever created. destroy cancels the notification and
	 * unregisters the receiver on the UI thread, and isStop also removes the floating view. The
	 * synthesizer is stopped, destroyed and set to null, so the next setPlaybackData creates a
	 * fresh one. Engine exceptions are swallowed so the reference is still cleared.
	 */
	public static void stopPlayback(boolean manual,boolean isStop){
		if(instance!=null){
			getInstance().destroy();
			if(isStop) {
				FloatingView.get().remove();
			}
			if (getInstance().synthesizer!=null) {
				getInstance().stopSpeaking();
				try {
					getInstance().synthesizer.stopSpeaking();
					getInstance().synthesizer.destroy();
				} catch (Exception e) {
				}
				getInstance().synthesizer = null;

			}
		}
	}

    /**
     * Resets the position to the start. The hint update needs context, which setPlaybackData
     * always sets before it creates a synthesizer.
     */
    public void stopSpeaking() {
		speaking = false;
		sentenceIndex = 0;
		textOffset = 0;
        playedCount = 0;
        lastIndex = 0;
		playing = false;
		if (synthesizer!=null) {
			synthesizer.stopSpeaking();
			playing = false;
			setStatusHint(context.getResources().getString(R.string.detail_playing));
		}
    }

    /**
     * Without a synthesizer nothing happens, including the flag and the view.
     */
    public void pauseSpeaking() {
		if (synthesizer!=null) {
			synthesizer.pauseSpeaking();
			playing = false;
			getInstance().refreshFloatingView();
			setStatusHint(context.getResources().getString(R.string.detail_going));
		}
    }

    /**
     * HTML is reduced to plain text before synthesis. startSpeaking returns 0 on success, and only
     * then are playing and the floating view updated; a nonzero code leaves both unchanged.
     */
    public void speak(String text) {

        if (synthesizer!=null) {
        	String str = Html.fromHtml(text).toString();
        	int code = synthesizer.startSpeaking(str, synthesizerListener);
            if (code == 0) {
				playing = true;
				getInstance().refreshFloatingView();
            }
        }
        else {
            ToastUtils.show(context.getResources().getString(R.string.detail_notsuccess_playvoice));
        }
    }
    
    public void resumeSpeaking() {
    	if (synthesizer!=null) {
			synthesizer.resumeSpeaking();
			playing = true;
			getInstance().refreshFloatingView();
			setStatusHint(context.getResources().getString(R.string.detail_pause));
		}
    }

    /**
     * Called once the engine has initialised; a nonzero code is appended to the error toast.
     * context is always set before createSynthesizer, so the resource lookup has one.
     */
    public InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Logger.i(tag, "InitListener init() code = " + code);
			if (code != 0) {
				ToastUtils.show(context.getResources().getString(R.string.live_init_error) + code);
			}
		}
	};


	/**
	 * The dark or light layout is chosen from the app's dark mode at call time. Taps are handled
	 * by the listeners that updateFloatingView attaches to the child views.
	 */
	public void showFloatingView() {
		FloatingView.get().customView(ReaderApplication.getInstace().isDarkMode ? R.layout.custom_float_layout_dark: R.layout.custom_float_layout);
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
          @Override
          public void onClick(FloatingMagnetView view) {
          }
        });
	}

	/**
	 * context must be an Activity, because the work is posted through runOnUiThread. The receiver
	 * is unregistered only if registered, and receiverNeedsRestore is set so getInstance registers
	 * it again later.
	 */
	public void destroy(){
		
		released = true;
		
		if(context!=null) {
			((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(ReaderApplication.getInstace().NOTIFICATION_SERVICE);
			        notificationManager.cancel(notificationId);	
			        try {
			        	if(receiverRegistered) {
			                ReaderApplication.getInstace().unregisterReceiver(notificationReceiver);
			                receiverNeedsRestore = true;
			                receiverRegistered = false;
			            }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}


	/**
	 * Reads an article aloud from its first sentence (the article page's listen button): its text
	 * (HTML) is split into sentences, read one after another, and the floating view and the
	 * notification show it; their cover opens the article newsId again.
	 */
	public void readArticle(Activity activity, String newsId, String newsTitle, String coverUrl, String content) {
		// newsId is stored first so openNewsDetail sees it. The preferences must be loaded before
		// configureSynthesizer reads them, and setPlaybackData must create the synthesizer before
		// it is configured.
		this.newsId = newsId;
		preferences = activity.getSharedPreferences("tts_setting", Context.MODE_PRIVATE);
		setPlaybackData(activity, false, newsTitle, coverUrl, splitSentences(content));
		configureSynthesizer();
		audioEnabled = true;
		released = false;
		// Type 1 marks article reading; openNewsDetail refuses to open the detail page when the
		// type is 2.
		ReaderApplication.getInstace().currentPlayingAudioType = 1;
		// The floating view is added before the first sentence, so the refresh inside speak finds
		// it.
		showFloatingView();
		speakNextSentence();
	}

	/** The text of an article (HTML) as its sentences, each with its closing marks. */
	public static List<String> splitSentences(String content) {
		List<String> list = new ArrayList<String>();
		String text = Html.fromHtml(content == null ? "" : content).toString();
		// Each match is a run of characters outside the first class (the ones that end a
		// sentence), followed by any trailing marks from the second class. For example, "Hi!
		// Yes?\nok" gives "Hi!", "Yes?" and "ok". The newline is skipped because neither part
		// matches it. Null content yields an empty list.
		Matcher matcher = Pattern.compile("[^\u3002\uff01\uff1f!?\uff1b;\n]+[\u3002\uff01\uff1f!?\uff1b;\u201d\"]*").matcher(text);
		while (matcher.find()) {
			String sentence = matcher.group().trim();
			if (sentence.length() > 0) {
				list.add(sentence);
			}
		}
		return list;
	}

	/**
	 * keep=true preserves the reading position, for instance when the same text is handed over
	 * again. The synthesizer is created once and reused until stopPlayback clears it.
	 */
	public void setPlaybackData(Context context, boolean keep, String newsTitle, String coverUrl, List<String> sentences) {
		this.context = context;
		this.newsTitle = newsTitle;
		this.coverUrl = coverUrl;
		this.sentences = sentences;
		if (synthesizer == null) {
			synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
		}

		if(!keep) {
			speakProgress = 0;
            sentenceIndex = 0;
			textOffset = 0;
		}
	}

	/**
	 * Needs preferences to be loaded, as readArticle does first. Speed, pitch and volume fall back
	 * to "50" when unset.
	 */
	public void configureSynthesizer() {
		if (synthesizer==null) return;
		synthesizer.setParameter("params", null);

		if(engineType.equals("cloud")) {
			synthesizer.setParameter("engine_type", "cloud");
			voiceName =preferences.getString("voice_name_preference", voiceName);
			Logger.d(this.tag, tag+"-voicer:"+voiceName);
			synthesizer.setParameter("voice_name", voiceName);

			synthesizer.setParameter("speed", preferences.getString("speed_preference", "50"));
			synthesizer.setParameter("pitch", preferences.getString("pitch_preference", "50"));
			synthesizer.setParameter("volume", preferences.getString("volume_preference", "50"));

		} else {
			synthesizer.setParameter("engine_type", "local");
			synthesizer.setParameter("voice_name", "");
		}

		// Stored as a string preference with "3" as the fallback.
		synthesizer.setParameter("stream_type", preferences.getString("stream_preference", "3"));

		synthesizer.setParameter("request_audio_focus", "true");

		synthesizer.setParameter("audio_format", "wav");
		// The synthesized audio is also written to this file under external storage.
		synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");

	}

    /**
     * Registered on the application context. On API 33 and later it is marked not exported, so
     * only broadcasts limited to this package, as every intent built here is, can reach it.
     */
    public static void registerReceiver2() {
    	
    	IntentFilter intentFilter = new IntentFilter(receiverAction);
        if (Build.VERSION.SDK_INT >= 33) {
            ReaderApplication.getInstace().registerReceiver(notificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ReaderApplication.getInstace().registerReceiver(notificationReceiver, intentFilter);
        }
    	receiverRegistered = true;
    }

	public void refreshFloatingView() {
		// Repeats the current state into the view.
		updateFloatingView(playing);
	}

	/**
	 * Also writes playing, and does nothing when the floating view is not attached. loadCover
	 * rebuilds the notification on each call. On WiFi the cover URL gets a resize and format query
	 * and is loaded into the view; otherwise the placeholder is shown. The click listeners are
	 * attached again on every call.
	 */
	public void updateFloatingView(boolean playing) {
		this.playing = playing;
		FrameLayout view = FloatingView.get().getView();
		if (view != null) {
			loadCover();
			final ImageView startIv = (ImageView) view.findViewById(R.id.start_btn);
			final ImageView closeIv = (ImageView) view.findViewById(R.id.close_btn);
			ImageView leftIv = (ImageView) view.findViewById(R.id.left_pic);
			ImageView bgIv = (ImageView) view.findViewById(R.id.shadow_bg);//加的动画图片
			ImageView bgPlayIv = (ImageView) view.findViewById(R.id.shadow_play_icon);

			if (((ThemeData) ReaderApplication.applicationContext).isWiFi) {
				Glide.with(ReaderApplication.getInstace())
						.load(coverUrl + "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1/format,webp")
                        .priority(Priority.HIGH)
						.placeholder(R.drawable.holder_11)
						.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(leftIv);
				if (ReaderApplication.getInstace().isOneKeyGray) {
					ThemeUtils.applyGray(leftIv);
				}
			} else {
				leftIv.setImageDrawable(ReaderApplication.getInstace().getDrawable(R.drawable.holder_11));
			}

			// Playing shows the pause icon and the animated overlay and hides the close button.
			// Paused shows the start icon and the close button.
			if (playing) {
				startIv.setImageDrawable(ReaderApplication.getInstace().getResources().getDrawable(R.drawable.floating_pause_icon));
				closeIv.setVisibility(View.GONE);
				bgIv.setVisibility(View.VISIBLE);
				bgPlayIv.setVisibility(View.VISIBLE);
				com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
				Glide.with(ReaderApplication.getInstace()).load(R.drawable.audio_column_list_left_gif2).apply(options).into(bgPlayIv);

			} else {
				startIv.setImageDrawable(ReaderApplication.getInstace().getResources().getDrawable(R.drawable.floating_start_icon));
				closeIv.setVisibility(View.VISIBLE);
				bgIv.setVisibility(View.GONE);
				bgPlayIv.setVisibility(View.INVISIBLE);
			}
			startIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					togglePlayback();
				} 
			});

			leftIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openNewsDetail();
				}
			});

			closeIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The close button ends playback fully, removes the floating view, and clears
					// the app's audio type to -1.
					stopPlayback(false,true);
					ReaderApplication.getInstace().currentPlayingAudioType = -1;
				}
			});
		}
	}

    public void setStatusHint(String text) {

    }

    /**
     * Without a context nothing is built. With an empty URL the notification uses the placeholder.
     * Otherwise Glide loads a 500x500 bitmap and builds the notification from either the bitmap
     * or, on failure, the placeholder.
     */
    public void loadCover() {
    	if(context==null) return;
    	
    	((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
    	
		    	if(StringUtils.isEmpty(coverUrl)) {
		    		buildNotificationViews(false, null);
		    		return;
		    	}
		    	
		    	 Glide.with(ReaderApplication.getInstace())
                        .asBitmap()
                        .load(coverUrl)
                        .into(new SimpleTarget<Bitmap>(500, 500) {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                                buildNotificationViews(false, null);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                buildNotificationViews(true, resource);
                            }
                        });
				}
				});
    }

    /**
     * Builds new RemoteViews on every call from the dark or light layout. A bitmap is used only if
     * it is present and not recycled. Each button gets its own request code (11, 22, 33, 44):
     * PendingIntents with the same action and package would otherwise be treated as one, and
     * FLAG_UPDATE_CURRENT would overwrite its action_type.
     */
    public void buildNotificationViews(boolean needBmp,Bitmap bmp) {


        notificationViews = new RemoteViews(ReaderApplication.getInstace().getPackageName(),
        		ReaderApplication.getInstace().isDarkMode ? R.layout.audio_music_notifi_layout_dark:R.layout.audio_music_notifi_layout);

		// Sets the play/pause image on the new views before showNotification attaches them.
		updateNotificationIcon(playing);

        if(needBmp&&bmp!=null&&!bmp.isRecycled()) {
        	notificationViews.setImageViewBitmap(R.id.left_img, bmp);//R.id.left_img是自定义通知栏布局里面ImageView的id
        }else {
        	notificationViews.setImageViewResource(R.id.left_img, R.drawable.holder_11);
        }

		notificationViews.setTextViewText(R.id.title, newsTitle);//R.id.title是自定义通知栏布局里面标题TextView的id

        //通知栏控制器播放暂停按钮广播操作
        Intent stopIntent=new Intent(receiverAction);
        stopIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        stopIntent.putExtra("action_type", "content_stop");
        PendingIntent stopPendingIntent=PendingIntent.getBroadcast(ReaderApplication.getInstace(), 11, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationViews.setOnClickPendingIntent(R.id.stopImageView, stopPendingIntent);


        //通知栏控制器下一首按钮广播操作
        Intent nextIntent=new Intent(receiverAction);
        nextIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        nextIntent.putExtra("action_type", "content_next");
        PendingIntent nextPendingIntent=PendingIntent.getBroadcast(ReaderApplication.getInstace(), 22, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationViews.setOnClickPendingIntent(R.id.nextImageView, nextPendingIntent);


        //通知栏控制器上一首按钮广播操作
        Intent lastIntent=new Intent(receiverAction);
        lastIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        lastIntent.putExtra("action_type", "content_last");
        PendingIntent lastPendingIntent=PendingIntent.getBroadcast(ReaderApplication.getInstace(), 33, lastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationViews.setOnClickPendingIntent(R.id.lastImageView, lastPendingIntent);

		//通知栏点关闭
		Intent closeIntent=new Intent(receiverAction);
		closeIntent.setPackage(ReaderApplication.getInstace().getPackageName());
		closeIntent.putExtra("action_type", "content_notification_cancelled");
		PendingIntent closePendingIntent=PendingIntent.getBroadcast(ReaderApplication.getInstace(), 44, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationViews.setOnClickPendingIntent(R.id.audio_close_btn, closePendingIntent);

		showNotification();
	}

    /**
     * On Android O and later the low-importance, silent channel is created on each call before
     * building. The notification is posted under notificationId, so each call replaces the one
     * before.
     */
    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(ReaderApplication.getInstace().NOTIFICATION_SERVICE);

		if(notification==null) {
			notification = new Notification();
		}
		Intent i = new Intent(receiverAction);
		i.setPackage(ReaderApplication.getInstace().getPackageName());
		i.putExtra("action_type", "content_notification_click");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 0, i, PendingIntent.FLAG_IMMUTABLE);
        
        if (DeviceUtils.isAtLeastO()) { // 判断手机系统版本号
			NotificationChannel audioChannel = new NotificationChannel(audioChannelId, "\u793a\u4f8b\u65b0\u95fb", NotificationManager.IMPORTANCE_LOW);
			audioChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			audioChannel.setDescription("description");
			audioChannel.setSound(null, null);
			notificationManager.createNotificationChannel(audioChannel);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(ReaderApplication.getInstace(), audioChannelId);//创建通知的建造者
			builder.setContentIntent(pendingIntent)//内容点击事件
					.setCustomContentView(notificationViews)//内容视图
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.icon);//Small Icon,这里的小图标是指在工具栏中使用的
			builder.setPriority(Notification.PRIORITY_LOW);
			builder.build();
			notification = builder.build();//将建造者的参数应用于Notification对象并返回。
		} else {

			NotificationCompat.Builder builder = new NotificationCompat.Builder(ReaderApplication.getInstace(), audioChannelId);//创建通知的建造者
			builder
					.setCustomBigContentView(notificationViews)
					.setCustomContentView(notificationViews)
					.setContentIntent(pendingIntent)//内容点击事件
					.setSmallIcon(R.drawable.icon)//Small Icon,这里的小图标是指在工具栏中使用的
					.build();
			notification = builder.build();//将建造者的参数应用于Notification对象并返回。
		}
		
		// The assignment replaces all flags, including the auto-cancel bit from setAutoCancel, so
		// only the no-clear flag remains.
		notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notificationId, notification);//发送通知      
           
    }

	/**
	 * Returns without any change while AudioPlaybackController.isPlaying() is true. Otherwise it
	 * sets the button image and posts the stored notification object again under the same id.
	 */
	public void updateNotificationIcon(boolean playing) {

		if (AudioPlaybackController.isPlaying()) {
			return;
		}

		if(notificationViews!=null) {
			if(playing) {
				notificationViews.setImageViewResource(R.id.stopImageView, R.drawable.audio_notif_pause);
			} else {
				notificationViews.setImageViewResource(R.id.stopImageView, R.drawable.audio_notif_start);
			}
		}
		
		if(notification!=null) {
			 NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(ReaderApplication.getInstace().NOTIFICATION_SERVICE);
			 notificationManager.notify(notificationId, notification);
		}
		
	}
}
