/*
 * Plays short sounds from app assets by a caller-chosen int id, keeping one SoundPlayer per id in
 * a static SparseArray. Files ending in ".mid" get their own MediaPlayer, prepared synchronously
 * and started from onSeekComplete; other files go to one shared SoundPool of up to 32 streams,
 * which loads in the background. initSoundPool has to run first so that a play requested during
 * loading is started by its load-complete listener. playSound and playSoundWithVolume stop the
 * previous stream of the same sound before playing it again.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener
{
    public static Map<Integer,Integer> pendingPlays = new HashMap<Integer,Integer> ();

    /**
     * SoundPool loads asynchronously, so sounds requested during loading are queued in
     * pendingPlays (pool sample id to caller id) and played at full volume once loaded. Each
     * entry is removed before playing, so it plays only once. The load status is not checked.
     */
    public static void initSoundPool()
    {
        // Forgets every registered id, so each later loadSound builds a new player.
        SoundPlayer.players.clear();
        SoundPlayer.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool pool, int id, int status) {
                Integer soundId = pendingPlays.get(id);
                if (soundId!=null){
                    SoundPlayer.pendingPlays.remove(id);
                    SoundPlayer.playSoundWithVolume(soundId, 1.0f);
                }
            }
        });
    }

    /**
     * An id that is already registered is not reloaded: path is ignored, and the existing sound
     * plays only when needToPlay is set. A failed load leaves the id unregistered.
     */
    public static void loadSound(Context context, String path, int id, int duration, boolean needToPlay)
    {
        if (SoundPlayer.players.get(id) != null) {
            if (needToPlay) {
                SoundPlayer.playSound(id);
            }
            return;
        }
        SoundPlayer sp = new SoundPlayer();
        try {
            sp.path = path;
            sp.looping = false;
            sp.autoStart = needToPlay;

                // Once prepared, onPrepared seeks to 0 and onSeekComplete starts playback when
                // autoStart is set.
                if (path.endsWith(".mid")) {
                    sp.mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor assetFileDescriptor = 
                            context.getAssets().openFd(sp.path);
                    sp.mediaPlayer.setDataSource(
                            assetFileDescriptor.getFileDescriptor(), 
                            assetFileDescriptor.getStartOffset(), 
                            assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                    sp.mediaPlayer.setOnPreparedListener(sp);
                    sp.mediaPlayer.setOnErrorListener(sp);
                    sp.mediaPlayer.setOnSeekCompleteListener(sp);
                    sp.mediaPlayer.setOnCompletionListener(sp);
                    sp.mediaPlayer.prepare();
                    sp.mediaPlayer.setLooping(false);
                } else {
                    AssetFileDescriptor assetFileDescriptor = 
                            context.getAssets().openFd(sp.path);
                    // load returns a sample id at once but the data arrives later, so a wanted
                    // play is queued under that sample id instead of played now.
                    sp.soundId = SoundPlayer.soundPool.load(assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength(), 1);        
                    assetFileDescriptor.close();
                    if (needToPlay){
                        SoundPlayer.pendingPlays.put(sp.soundId,id);
                    }
                }

            SoundPlayer.players.append(id,sp);
        }
        catch(Exception ex) {
            // the player of a failed load is freed; a later call makes a new one
            if (sp.mediaPlayer != null)
                sp.mediaPlayer.release();
        }
    }

    public static void playSound(int id)
    {
        if(SoundPlayer.players.get(id) != null) {
            SoundPlayer mp = SoundPlayer.players.get(id);
            mp.playRequested = true;
            mp.autoStart = true;

            // soundId stays -1 for MIDI sounds, so only pool sounds take this branch; a loop count
            // of -1 repeats endlessly and 0 plays once.
            if ((mp.soundId >= 0)) {
                    if (mp.streamId >= 0)
                        SoundPlayer.soundPool.stop(mp.streamId);
                    mp.streamId = SoundPlayer.soundPool.play(mp.soundId, 1.0f, 1.0f, 1, mp.looping ? -1 : 0, 1.0f);
            }
            if (mp.mediaPlayer != null){
                    // Setting autoStart above makes this seek restart a MIDI sound from
                    // onSeekComplete.
                    mp.mediaPlayer.seekTo(0);
            }
        }       
    }

    /**
     * Pool sounds get the given volume on both channels, but zero or negative volume becomes 1.0,
     * so 0.0 plays at full and 0.5 at half. autoStart is left as it is, so a MIDI sound restarts
     * here only if it was already set.
     */
    public  static void playSoundWithVolume(int id, float volume)
    {
        if(SoundPlayer.players.get(id) != null) {
            SoundPlayer mp = SoundPlayer.players.get(id);

            if ( (mp.soundId >= 0)) {     
                    if (mp.streamId >= 0)
                        SoundPlayer.soundPool.stop(mp.streamId);
                    mp.streamId = SoundPlayer.soundPool.play(mp.soundId, volume > 0.0f ? volume : 1.0f,(volume > 0.0f ? volume : 1.0f), 1, mp.looping ? -1 : 0, 1.0f);
            }
            if (mp.mediaPlayer != null){
                    mp.mediaPlayer.seekTo(0);

            }
        }       
    }

    private String path;
    boolean looping;
    private static SparseArray<SoundPlayer> players = new SparseArray<SoundPlayer>();
    private MediaPlayer mediaPlayer;
    boolean playRequested;
    /**
     * Pool sample id, or -1 for a MIDI sound; streamId is -1 until the first play.
     */
    int soundId;
    int streamId;
    /**
     * Shared by all ids, with at most 32 streams at once on the music stream.
     */
    private static SoundPool soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
    boolean autoStart;

    public SoundPlayer() {
        this.looping = false;
        this.mediaPlayer = null;
        this.playRequested = false;
        this.soundId = -1;
        this.streamId = -1;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        mp.seekTo(0);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
        // Each seek, from onPrepared or from a play call, ends here, so looping and autoStart are
        // applied at this point.
        mp.setLooping(this.looping);
        if(this.autoStart) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call
        // onCompletion.
        return false;
    }
}
