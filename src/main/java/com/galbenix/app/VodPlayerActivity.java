package com.galbenix.app;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.galbenix.app.data.SessionManager;
import com.galbenix.app.data.repository.AuthRepository;

import app.ui.screens.SaveProgressCoroutine;
import app.ui.screens.VodLifecycleObserver;
import app.ui.screens.VodPlayerContentKt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

@UnstableApi
@StabilityInferred(parameters = 0)
public final class VodPlayerActivity extends ComponentActivity {
    public static final int $stable = 8;
    public ExoPlayer exoPlayer;
    private final String TAG = "VodPlayerActivity";
    public final AtomicBoolean isSaving = new AtomicBoolean(false);

    public VodPlayerActivity() {
    }

    // Entry point used by VodLifecycleObserver for each lifecycle event.
    public static void onLifecycleEvent(VodPlayerActivity activity, SessionManager sessionManager, AuthRepository authRepository, Integer tmdbId, Integer streamId, int seasonNumber, int episodeNumber, String mediaType, LifecycleOwner source, Lifecycle.Event event) {
        saveProgressOnPause(activity, sessionManager, authRepository, tmdbId, streamId, seasonNumber, episodeNumber, mediaType, source, event);
    }

    // Saves the watch progress once when playback is paused or stopped.
    private static final void saveProgressOnPause(VodPlayerActivity activity, SessionManager sessionManager, AuthRepository authRepository, Integer tmdbId, Integer streamId, int seasonNumber, int episodeNumber, String mediaType, LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(sessionManager, "$sessionManager");
        Intrinsics.checkNotNullParameter(authRepository, "$authRepository");
        Intrinsics.checkNotNullParameter(mediaType, "$mediaType");
        Intrinsics.checkNotNullParameter(source, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
            Player player = activity.exoPlayer;
            int userId = sessionManager.getUserId();
            if (player == null || userId == -1 || activity.isSaving.get()) {
                return;
            }
            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            if (currentPosition <= 5000 || duration <= 0) {
                return;
            }
            activity.isSaving.set(true);
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveProgressCoroutine(sessionManager, authRepository, userId, tmdbId, streamId, seasonNumber, episodeNumber, mediaType, currentPosition, duration, activity));
        }
    }

    // Parses "Name: value|Name: value" into a header map, adding a default User-Agent.
    private final Map<String, String> parseHeaders(String rawHeaders) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (rawHeaders.length() == 0) {
            return headers;
        }
        Iterator<String> it = StringsKt.split(rawHeaders, new String[]{"|"}, false, 0).iterator();
        while (it.hasNext()) {
            List<String> parts = StringsKt.split(it.next(), new String[]{":"}, false, 2);
            if (parts.size() == 2) {
                headers.put(StringsKt.trim(parts.get(0)).toString(), StringsKt.trim(parts.get(1)).toString());
            }
        }
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36");
        }
        return headers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(this.TAG, "onCreate: Starting VodPlayerActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String streamUrl = getIntent().getStringExtra("STREAM_URL");
        if (streamUrl == null) {
            streamUrl = "";
        }
        Log.e("VixDebug", "=== VodPlayerActivity ===");
        Log.e("VixDebug", "STREAM_URL: " + streamUrl);
        String rawHeaders = getIntent().getStringExtra("HEADERS");
        if (rawHeaders == null) {
            rawHeaders = "";
        }
        Log.e("VixDebug", "HEADERS: " + rawHeaders);
        String title = getIntent().getStringExtra("TITLE");
        if (title == null) {
            title = "Video";
        }
        String subtitle = getIntent().getStringExtra("SUBTITLE");
        if (subtitle == null) {
            subtitle = "";
        }

        String rating = getIntent().getStringExtra("RATING");
        if (rating == null) {
            rating = "14+";
        }
        Integer tmdbIdRaw = getIntent().getIntExtra("TMDB_ID", -1);
        Integer tmdbId = tmdbIdRaw == -1 ? null : tmdbIdRaw;

        Integer realTmdbIdRaw = getIntent().getIntExtra("REAL_TMDB_ID", -1);
        Integer realTmdbId = realTmdbIdRaw == -1 ? null : realTmdbIdRaw;
        if (realTmdbId == null) {
            realTmdbId = tmdbId;
        }

        Integer streamIdRaw = getIntent().getIntExtra("STREAM_ID", -1);
        Integer streamId = streamIdRaw == -1 ? null : streamIdRaw;
        int seasonNumber = getIntent().getIntExtra("SEASON_NUMBER", 0);
        int episodeNumber = getIntent().getIntExtra("EPISODE_NUMBER", 0);
        String mediaType = getIntent().getStringExtra("MEDIA_TYPE");
        if (mediaType == null) {
            mediaType = "movie";
        }
        long initialPositionMs = getIntent().getLongExtra("INITIAL_POSITION", 0L);
        Log.e("VixDebug", "TMDB_ID=" + tmdbId + " REAL_TMDB_ID=" + realTmdbId + " mediaType=" + mediaType + " season=" + seasonNumber + " episode=" + episodeNumber);
        final Map<String, String> headersMap = parseHeaders(rawHeaders);
        Log.e("VixDebug", "Parsed headersMap keys: " + headersMap.keySet());
        Log.e("VixDebug", "X-Vix-Referer: " + headersMap.get("X-Vix-Referer"));
        final SessionManager sessionManager = new SessionManager(this);
        final AuthRepository authRepository = new AuthRepository();
        // Playlist and key requests get the embed page as referer; segment requests get the player host.
        Interceptor interceptor = chain -> {
            Intrinsics.checkNotNullParameter(chain, "chain");
            Request request = chain.request();
            String url = request.url().toString();
            Request.Builder builder = request.newBuilder();

            Log.e("VixDebug", "INTERCEPTOR request URL: " + url);

            if (StringsKt.contains(url, "vixcloud.cc", false) || StringsKt.contains(url, "vixcloud.co", false) || StringsKt.contains(url, ".m3u8", false) || StringsKt.contains(url, "enc.key", false)) {
                String embedReferer = headersMap.get("X-Vix-Referer");
                Log.e("VixDebug", "INTERCEPTOR -> playlist/key, embedReferer=" + embedReferer);
                if (embedReferer != null) {
                    builder.header("Referer", embedReferer);
                } else {
                    builder.header("Referer", "https://vixcloud.cc/");
                }
                builder.header("Origin", "https://vixcloud.cc");
            } else if (StringsKt.contains(url, "vix-content.net", false) || StringsKt.contains(url, ".ts", false)) {
                builder.header("Referer", "https://vixcloud.cc/");
                builder.header("Origin", "https://vixcloud.cc");
            }
            return chain.proceed(builder.build());
        };
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setForceHighestSupportedBitrate(true));

        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    100,
                    50_000,
                    100,
                    100
                )
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        OkHttpDataSource.Factory okHttpDataSourceFactory = new OkHttpDataSource.Factory(okHttpClient).setDefaultRequestProperties(headersMap);
        Intrinsics.checkNotNullExpressionValue(okHttpDataSourceFactory, "setDefaultRequestProperties(...)");
        this.exoPlayer = new ExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(okHttpDataSourceFactory)).setLoadControl(loadControl).setTrackSelector(trackSelector).build();
        LifecycleObserver lifecycleObserver = new VodLifecycleObserver(seasonNumber, episodeNumber, this, sessionManager, authRepository, tmdbId, streamId, mediaType);
        getLifecycle().addObserver(lifecycleObserver);

        // The subtitle tracks found with the stream ("title:url:headers", each part URL-encoded, '|' between tracks) load beside it;
        // a vixcloud playlist address has no .m3u8 extension, so it is named HLS here.
        this.exoPlayer.setMediaItem(new MediaItem.Builder().setUri(streamUrl).setMimeType(StringsKt.contains(streamUrl, "vixcloud", false) ? MimeTypes.APPLICATION_M3U8 : null).setSubtitleConfigurations(parseSubtitles(getIntent().getStringExtra("INTERNAL_SUBS"))).build());

        final String url = streamUrl, name = title, sub = subtitle, age = rating, type = mediaType;
        final Integer id = tmdbId, realId = realTmdbId;
        ComponentActivityKt.setContent(this, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambdaInstance(-2023465119, true,
                (kotlin.jvm.functions.Function2<Composer, Integer, Unit>) (composer, changed) -> {
                    VodPlayerContentKt.VodPlayerContent(this, url, name, sub, age, type, initialPositionMs, id, seasonNumber, episodeNumber, realId, sessionManager, authRepository, streamId, composer, 0, 0);
                    return Unit.INSTANCE;
                }));
    }

    private List<MediaItem.SubtitleConfiguration> parseSubtitles(String internalSubs) {
        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        if (internalSubs == null || internalSubs.isEmpty()) {
            return subtitles;
        }
        for (String entry : internalSubs.split("\\|")) {
            String[] parts = entry.split(":", -1);
            if (parts.length >= 2) {
                subtitles.add(new MediaItem.SubtitleConfiguration.Builder(android.net.Uri.parse(URLDecoder.decode(parts[1])))
                        .setMimeType(MimeTypes.TEXT_VTT).setLabel(URLDecoder.decode(parts[0])).build());
            }
        }
        return subtitles;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Player player = this.exoPlayer;
        if (player != null) {
            player.release();
        }
        this.exoPlayer = null;
    }

}
