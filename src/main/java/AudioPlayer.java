/*
 * Holds up to eight MIDI players, indexed by channel, and wraps each player call in a catch that
 * prints the error and carries on. load must run first; every other method returns quietly when
 * the channel is empty.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** MIDI music on numbered channels; a device without sound is silently tolerated. */
public class AudioPlayer {

    /**
     * Eight slots, so a channel must be 0 to 7; null marks an empty or released channel.
     */
    private Player[] players = new Player[8];

    public void load(String path, byte ch) {
        try {
            players[ch] = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            // If realize throws, the player that createPlayer made stays in its slot.
            players[ch].realize();
        } catch (Exception e) {
            System.out.println("AudioPlayer: cannot load " + path + " on channel " + ch + ": " + e);
        }
    }

    public void prefetch(byte ch) {
        if (players[ch] == null) {
            return;
        }
        try {
            players[ch].prefetch();
        } catch (Exception e) {
            System.out.println("AudioPlayer: cannot prefetch channel " + ch + ": " + e);
        }
    }

    public void start(byte ch) {
        if (players[ch] == null) {
            return;
        }
        try {
            players[ch].start();
        } catch (Exception e) {
            System.out.println("AudioPlayer: cannot start channel " + ch + ": " + e);
        }
    }

    public void stop(byte ch) {
        if (players[ch] == null) {
            return;
        }
        try {
            players[ch].stop();
        } catch (Exception e) {
            System.out.println("AudioPlayer: cannot stop channel " + ch + ": " + e);
        }
    }

    public void release(byte ch) {
        if (players[ch] == null) {
            return;
        }
        try {
            players[ch].close();
        } catch (Exception e) {
            System.out.println("AudioPlayer: cannot release channel " + ch + ": " + e);
        }
        // The slot is cleared even when close fails, so the channel reads as empty afterwards.
        players[ch] = null;
    }

    /**
     * Returns 2 only for a started player; an empty, unstarted or failing channel gives 0.
     */
    public int getState(byte ch) {
        if (players[ch] == null) {
            return 0;
        }
        try {
            if (players[ch].getState() == Player.STARTED) {
                return 2;
            }
        } catch (Exception e) {
            System.out.println("AudioPlayer: cannot read state of channel " + ch + ": " + e);
        }
        return 0;
    }
}
