/*
 * A single shared instance maps each key to its current MediaPlayer. Both start methods first stop
 * and release whatever the key holds, then register the new player through play. The map is the
 * only record of state: isPlaying means "has an entry", and that includes a URL player that is
 * still preparing.
 */
package com.pelvonor.chat.modules.chatroom.helper.giftEffect;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays sounds by key: a URL, or a name given to a raw resource. Starting a key again restarts it;
 * loop 0 plays once, any other value repeats.
 */
public class MusicManager {
    private static final MusicManager instance = new MusicManager();
    private final Map<String, MediaPlayer> players = new HashMap<>();

    public static MusicManager getInstance() {
        return instance;
    }

    public void StartMusic(String url, int loop) {
        StopMusic(url);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            play(url, player, loop);
            // A URL player is prepared asynchronously, and the prepared listener set in play
            // starts it.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setup releases the new player so it does not leak.
            player.release();
        }
    }

    public void startLocalMusic(Context context, String key, int rawRes, int loop) {
        StopMusic(key);
        // MediaPlayer.create returns an already prepared player, or null. A prepared player is
        // started directly, and null plays nothing.
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            play(key, player, loop);
            player.start();
        }
    }

    public void StopMusic(String key) {
        MediaPlayer player = players.remove(key);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not prepared yet: release is enough.
            }
            player.release();
        }
    }

    public boolean isPlaying(String key) {
        return players.containsKey(key);
    }

    private void play(String key, MediaPlayer player, int loop) {
        players.put(key, player);
        // While looping, MediaPlayer does not report completion, so a looping key stays in the map
        // until StopMusic.
        player.setLooping(loop != 0);
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(done -> {
            // The entry is removed and released only if the key still maps to this very player.
            if (players.get(key) == done) {
                players.remove(key);
                done.release();
            }
        });
    }
}
